/*
 * Wraps one private SharedPreferences file with typed getters and setters, each holding the
 * PrefsUtils class lock for the whole access. Getters return the supplied default when a key is
 * absent or stored under a different type. Setters use apply(), which updates the in-memory values
 * at once and writes to disk asynchronously. The named accessors fix defaults of true for the
 * enabled and notify flags and 0 for play mode and last track index.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.listener2.StringDecoder;

public class PrefsUtils {

    public static final String KEY_ENABLED = StringDecoder.decode("", "");

    public static final String KEY_NOTIFY = StringDecoder.decode("", "");

    public static final String KEY_THIRD = StringDecoder.decode("", "");

    public static final String KEY_FOURTH = StringDecoder.decode("", "");

    public static final String KEY_FIFTH = StringDecoder.decode("", "");

    private static final String KEY_PLAY_MODE = StringDecoder.decode("", "");

    private static final String KEY_LAST_TRACK_INDEX = StringDecoder.decode("", "");

    public static final String KEY_EIGHTH = StringDecoder.decode("", "");

    public static final String KEY_NINTH = StringDecoder.decode("", "");

    public static final String KEY_TENTH = StringDecoder.decode("", "");

    /**
     * Java monitors are reentrant, so taking the class lock here while a getter or setter already
     * holds it does not deadlock.
     */
    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (PrefsUtils.class) {
            sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    // The typed getters read a key whose entry holds another type as defaultValue: hidden keys all
    // read back as "" and share one entry.
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean value;
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            try {
                value = prefs.getBoolean(key, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        int value;
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            try {
                value = prefs.getInt(key, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        long value;
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            try {
                // getLong does not widen an int stored by putInt: the cast fails, and defaultValue
                // is returned instead.
                value = prefs.getLong(key, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    public static boolean isEnabled(Context context) {
        // Reads true until setEnabled stores a value.
        return getBoolean(context, KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_ENABLED, enabled);
    }

    public static boolean isNotify(Context context) {
        return getBoolean(context, KEY_NOTIFY, true);
    }

    public static void setNotify(Context context, boolean notify) {
        putBoolean(context, KEY_NOTIFY, notify);
    }

    public static int getPlayMode(Context context) {
        // Reads 0 until setPlayMode stores a value.
        return getInt(context, KEY_PLAY_MODE, 0);
    }

    public static void setPlayMode(Context context, int playMode) {
        putInt(context, KEY_PLAY_MODE, playMode);
    }

    public static int getLastTrackIndex(Context context) {
        return getInt(context, KEY_LAST_TRACK_INDEX, 0);
    }

    public static void setLastTrackIndex(Context context, int trackIndex) {
        putInt(context, KEY_LAST_TRACK_INDEX, trackIndex);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            // Each put opens its own editor, so writes to several keys are applied separately
            // rather than as one batch.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(Context context, String key, int value) {
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String key, long value) {
        synchronized (PrefsUtils.class) {
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().putLong(key, value).apply();
        }
    }
}
