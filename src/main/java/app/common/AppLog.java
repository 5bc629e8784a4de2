/*
 * Thin wrappers over android.util.Log: log writes at info level, while debug and d both write the
 * same debug-level line.
 */
package app.common;

import android.util.Log;

/**
 * Log helpers: log for flow messages, debug and d for details.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
