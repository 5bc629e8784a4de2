/*
 * rejectWorldReadable throws IllegalStateException on every call, whatever arguments it receives.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsGuard {
    @Deprecated
    public static void rejectWorldReadable(Context context, SharedPreferences.Editor editor,
            String prefsName) {
        throw new IllegalStateException("world-readable shared preferences should only be used by apk");
    }
}
