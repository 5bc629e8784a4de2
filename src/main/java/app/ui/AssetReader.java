/*
 * Reads a whole asset file into a String and falls back to an empty string when the asset can't be
 * opened or read. The public constants are decoded once at class load.
 */
package app.ui;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.listener2.StringDecoder;

public class AssetReader {

    public static final String tagA = StringDecoder.decode("", "");

    public static final String tagB = StringDecoder.decode("", "");

    public static final String tagC = StringDecoder.decode("", "");

    public static final String tagD = StringDecoder.decode("", "");

    private static final String tagE = StringDecoder.decode("", "");

    private static final String tagF = StringDecoder.decode("", "");

    public static final String tagG = StringDecoder.decode("", "");

    /**
     * The buffer is sized from available() and filled by a single read call. The bytes are then
     * decoded with the platform's default charset.
     */
    public static String readAsset(Context context, String tag) {
        IOException e;
        String md = "";
        InputStream stream = null;
        try {
            try {
                try {
                    stream = context.getAssets().open(tag);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (stream != null) {
                    int len = stream.available();
                    byte[] buffer = new byte[len];
                    stream.read(buffer);
                    md = new String(buffer);
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e3) {
                        // A close failure still returns the text already built.
                        e = e3;
                        e.printStackTrace();
                        return md;
                    }
                }
            } catch (Exception e4) {
                // Any Exception from reading lands here. md keeps its last assigned value, which
                // is empty unless the String was already built before the failure.
                e4.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
            return md;
        } catch (Throwable th) {
            // Only non-Exception throwables reach this block, because the inner handler catches
            // every Exception. The stream is closed and the throwable rethrown.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            throw th;
        }
    }
}
