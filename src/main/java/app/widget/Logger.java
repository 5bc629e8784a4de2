/*
 * Singleton that writes debug messages to logcat under one fixed tag.
 */
package app.widget;

import android.util.Log;

/**
 * Writes screen and dialog events to the log (tag "Logger"); nothing leaves the device.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        Log.d("Logger", String.valueOf(message));
    }
}
