/*
 * Sends EventBus log messages to Android logcat under a fixed tag, mapping java.util.logging
 * levels onto logcat priorities and dropping anything at Level.OFF.
 */
package app.eventbus;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class LogcatLogger implements Logger {
    private final String tag;

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Example: INFO (800) maps to 4, logcat INFO; WARNING (900) maps to 5, WARN; SEVERE (1000) and
     * above map to 6, ERROR; FINE (500) maps to 3; anything lower maps to 2.
     */
    private int toAndroidPriority(Level level) {
        int value = level.intValue();
        if (value < 800) {
            return value < 500 ? 2 : 3;
        } else if (value < 900) {
            return 4;
        } else {
            return value < 1000 ? 5 : 6;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(this.toAndroidPriority(level), this.tag, msg);
        }

    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            // The stack trace goes into the same entry, after a newline.
            Log.println(this.toAndroidPriority(level), this.tag, msg + "\n" + Log.getStackTraceString(th));
        }

    }
}
