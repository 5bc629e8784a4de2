/*
 * Writes error-level log lines, but only while MusicManager.getInstance().isSupported() returns
 * true; otherwise messages are dropped.
 */
package app.ui;

import android.util.Log;

import app.listener2.StringDecoder;
import music.service.MusicManager;

public class LogUtils {
    /**
     * Uses a fixed tag.
     */
    public static void logMessage(String message) {
        logWithTag(StringDecoder.decode("", ""), message);
    }

    public static void logWithTag(String tag, String message) {
        if (!MusicManager.getInstance().isSupported()) {
            return;
        }
        Log.e(tag, message);
    }
}
