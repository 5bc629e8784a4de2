/*
 * Process-wide singleton that writes debug and error messages to Android logcat under the tag
 * "LogSaver", but only while the static enabled flag is true.
 */
package app.crashlog;

import android.util.Log;

/*
* LogSaver.java - Logger Handler Debug
* */

public final class LogSaver {
    public static final LogSaver INSTANCE = new LogSaver();
    private static boolean enabled = false;

    private LogSaver() {}

    public final void logDebug(String content) {
        if (!enabled) {
            return;
        }
        Log.d("LogSaver", content);
    }

    public final void logError(String content) {
        if (!enabled) {
            return;
        }
        Log.e("LogSaver", content);
    }
}
