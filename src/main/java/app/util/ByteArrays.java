/*
 * Byte-array helpers: a charset constant, comparison of byte ranges, and checking of offset and
 * count against a size.
 */
package app.util;

import java.nio.charset.Charset;

final class ByteArrays {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Does no bounds checks of its own; callers must keep both ranges inside their arrays. A count
     * of zero returns true.
     */
    public static boolean regionEquals(
            byte[] array1, int start1, byte[] array2, int start2, int count) {
        for (int i = 0; i < count; i++) {
            if (array1[i + start1] != array2[i + start2]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // ORing offset and byteCount is negative if either one is. Using size - offset avoids
        // overflow of offset + byteCount: size 10, offset 4, count 7 throws because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
