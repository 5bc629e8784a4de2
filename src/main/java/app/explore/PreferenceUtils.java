/*
 * Reads and writes boolean and string values in the private 'explore_sp' SharedPreferences file,
 * each access holding the PreferenceUtils class lock.
 */
package app.explore;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static boolean getBoolean(Context context, String key, boolean def) {
        synchronized (PreferenceUtils.class) {
            return getPrefs(context).getBoolean(key, def);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        synchronized (PreferenceUtils.class) {
            return context.getSharedPreferences("explore_sp", Context.MODE_PRIVATE);
        }
    }

    public static String getString(Context context, String key, String def) {
        synchronized (PreferenceUtils.class) {
            return getPrefs(context).getString(key, def);
        }
    }

    /**
     * A synchronized static method locks the same class monitor as the blocks in the other
     * methods.
     */
    public synchronized static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putStringAsync(Context context, String key, String value) {
        synchronized (PreferenceUtils.class) {
            // apply() updates memory at once and writes to disk in the background, reporting no
            // failure to the caller.
            getPrefs(context).edit().putString(key, value).apply();
        }
    }

    public static void putStringSync(Context context, String key, String value) {
        synchronized (PreferenceUtils.class) {
            // commit() writes to disk on the calling thread, so this call blocks until the write
            // finishes.
            getPrefs(context).edit().putString(key, value).commit();
        }
    }
}
