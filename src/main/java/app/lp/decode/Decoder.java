/*
 * Static pass-through helpers that return data unchanged. The asset and file reads share readAll,
 * which collects the stream in 8192-byte chunks and turns the bytes into one UTF-8 string. The
 * byte methods either leave the buffer alone or return the text's UTF-8 bytes.
 */
package app.lp.decode;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain Java stand-in for the app's missing native decoder library. It decodes nothing: there is
 * no cipher and no key. Asset and file reads return the content as it is, byte calls return the
 * given bytes.
 */
public final class Decoder {
    /**
     * Nothing needs to be loaded, so the decoder is always available.
     */
    public static boolean loaded = true;

    private Decoder() {
    }

    /**
     * Leaves the given buffer as it is.
     */
    public static void decodeNative(byte[] buffer, int offset, int length, long count) {
    }

    /**
     * Returns the bytes of the given text (UTF-8) as they are; the exclude patterns change nothing.
     */
    public static byte[] decodeBytesNative(String text, String excludeRegexes) {
        // The regex argument is never read, so the result depends on the text alone; for example,
        // "ab" gives the two bytes of "ab".
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads the asset file and returns its content as it is.
     */
    public static String getAllJsonNative(AssetManager assets, String file) throws IOException {
        // try-with-resources closes the asset stream even when reading fails, and any IOException
        // reaches the caller.
        try (InputStream in = assets.open(file)) {
            return readAll(in);
        }
    }

    /**
     * Reads the file at the path and returns its content as it is.
     */
    public static String readFileNative(String path) throws IOException {
        // A missing path fails in the FileInputStream constructor with an IOException, before
        // anything is read.
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    /**
     * Buffers the whole stream before decoding, so a multi-byte UTF-8 character split across two
     * 8192-byte reads still decodes correctly.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
