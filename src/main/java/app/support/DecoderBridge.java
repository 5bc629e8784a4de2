/*
 * Guards every call into the native Decoder. Each helper runs only while Decoder.loaded is set,
 * and any Throwable is printed rather than thrown. When the decoder is absent or fails, the helper
 * does nothing or returns null.
 */
package app.support;

import android.app.Activity;
import android.content.res.AssetManager;

import app.lp.decode.Decoder;

public class DecoderBridge {

    public static void decodeChunk(byte[] b, int off, int len, long bytesRead) {
        try {
            if (Decoder.loaded) {
                Decoder.decodeNative(b, off, len, bytesRead);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the JSON text that Decoder produces from the asset manager and path, or null on any
     * failure.
     */
    public static String loadAllJson(AssetManager assets, String urlOrPath) {

        try {
            if (Decoder.loaded) {
                return Decoder.getAllJsonNative(assets, urlOrPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFile(String localTrackPath) {
        try {
            if (Decoder.loaded) {
                return Decoder.readFileNative(localTrackPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Shows a blocking error dialog when the native decoder is not available
    public static boolean checkOrShowError(Activity activity, String linkUrl) {
        if (Decoder.loaded) {
            return true;
        } else {
            // The user's choice is not awaited: showLoadError returns false while its dialog is
            // still showing.
            return ErrorDialog.showLoadError(activity, linkUrl);
        }
    }
}
