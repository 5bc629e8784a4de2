/*
 * Thin guards around the native Decoder. Each call checks Decoder.loaded first, and every call
 * except decodeBytes catches any Throwable from native code, returning null or leaving the buffer
 * as read. checkOrShowError shows the blocking error dialog when the library isn't loaded.
 */
package app.decodeutil;

import app.lp.decode.Decoder;

public class DecoderHelper {
    public static void decodeChunkAt(byte[] buffer, int offset, int length, long count) {
        try {
            if (Decoder.loaded)
                Decoder.decodeNative(buffer, offset, length, count);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Without the library, this returns the string's bytes in the platform default charset. Native
     * failures here are not caught.
     */
    public static byte[] decodeBytes(String on, String excludeRegexes) {
        if (!Decoder.loaded) {
            return on.getBytes();
        }
        return Decoder.decodeBytesNative(on, excludeRegexes);
    }

    public static String readAllJson(android.content.res.AssetManager assets, String file) {
        try {
            if (Decoder.loaded)
                return Decoder.getAllJsonNative(assets, file);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static String readFile(String path) {
        try {
            if (Decoder.loaded)
                return Decoder.readFileNative(path);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the library is loaded. Otherwise it shows the dialog and returns that
     * call's result, which is always false.
     */
    public static boolean checkOrShowError(android.app.Activity activity, String triggerEvent) {
        if (Decoder.loaded) {
            return true;
        }
        return ErrorDialog.showErrorDialog(activity, triggerEvent);
    }
}
