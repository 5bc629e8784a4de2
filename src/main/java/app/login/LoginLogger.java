/*
 * Singleton logger for login events. It writes to Logcat under a single tag, and only while the
 * static enabled flag is set.
 */
package app.login;

import android.util.Log;

public final class LoginLogger {

    public static final LoginLogger INSTANCE = new LoginLogger();

    private static boolean enabled;

    private LoginLogger() {
    }

    public final void logInfo(String msg) {
        if (enabled) {
            Log.i("--login-log--", msg);
        }
    }

    public final void logError(String msg) {
        if (enabled) {
            Log.e("--login-log--", msg);
        }
    }
}
