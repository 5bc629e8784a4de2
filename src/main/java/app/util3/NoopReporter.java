/*
 * Static reporting entry points for events, messages, details, exceptions and tags. Their bodies
 * are empty, so every call returns at once and all arguments, including the context, are ignored.
 */
package app.util3;

import android.content.Context;

public class NoopReporter {

    public static void logEvent(Context context, String tag, String category, String action, String details) {
    }

    public static void logMessage(Context context, String tag, String message) {
    }

    public static void logDetail(Context context, String tag, String message, String details) {
    }

    public static void logException(Context context, String tag, Throwable throwable, boolean environmentInfo) {
    }

    public static void logTag(Context context, String tag) {
    }

}
