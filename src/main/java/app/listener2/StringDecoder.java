/*
 * Builds a String from a cipher text and seed by reading the bytes from DecoderHelper.decodeBytes
 * as UTF-8; getEncryptDataResult returns exactly what decode returns.
 */
package app.listener2;

import app.decodeutil.DecoderHelper;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private static final DecoderHelper cipher = new DecoderHelper();

    public static String decode(String cipherText, String seed) {
        String raw = new String(DecoderHelper.decodeBytes(cipherText, seed), StandardCharsets.UTF_8);
        return raw;
    }

    /**
     * The same as decode, under the name some callers use.
     */
    public static String getEncryptDataResult(String cipherText, String seed) {
        return decode(cipherText, seed);
    }
}
