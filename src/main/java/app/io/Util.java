/*
 * Holds a UTF-8 charset constant and static helpers for comparing byte-array ranges and checking
 * offset and count bounds.
 */
package app.io;

import java.nio.charset.Charset;

final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns true if array {@code a}'s range is equal to array {@code b}'s range.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        for (int i = 0; i < length; ++i) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long count) {
        // ORing catches either value being negative through the sign bit, and size - offset avoids
        // overflow in offset + count; e.g. size=10, offset=4, count=7 throws.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }
}
