/*
 * Reads app settings from ConfigStore by key and turns the stored strings into tri-state flags,
 * booleans, intervals, counts and an install time. Flag lookups first consult an override table,
 * in which FLAG_KEYS, FLAG_VALUES and flagStates are parallel twelve-entry arrays; a non-negative
 * state picks which of two candidate values replaces the stored one. flagStates is shared mutable
 * static state that loadStoredValues fills from one SevenMinsPrefs string and saveStoredValues
 * writes back. In AppConfig.debugMode the interval getters return fixed values and the launch
 * count comes from SevenMinsPrefs.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.common.AppLog;
import config.ConfigStore;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.exercise2.SevenMinsPrefs;

public class SettingsConfig {

    public static final String KEY_A = StringDecoder.decode("", "");
    public static final String KEY_B = StringDecoder.decode("", "");
    public static final String KEY_C = StringDecoder.decode("", "");
    public static final String KEY_D = StringDecoder.decode("", "");
    public static final String KEY_E = StringDecoder.decode("", "");
    public static final String KEY_F = StringDecoder.decode("", "");
    public static final String KEY_G = StringDecoder.decode("", "");
    public static final String KEY_H = StringDecoder.decode("", "");
    public static final String KEY_I = StringDecoder.decode("", "");
    public static final String KEY_J = StringDecoder.decode("", "");

    public static final String KEY_N = StringDecoder.decode("", "");
    public static final String KEY_O = StringDecoder.decode("", "");
    public static final String TIMEOUT_KEY = StringDecoder.decode("", "");

    private static final String INSTALL_TIME_KEY = StringDecoder.decode("", "");
    public static boolean flagLoadedA = false;
    public static final String CHECK_INTERVAL_KEY = StringDecoder.decode("", "");
    public static final String RETRY_INTERVAL_KEY = StringDecoder.decode("", "");
    public static final String LAUNCH_COUNT_KEY = StringDecoder.decode("", "");
    public static int stateCacheA;
    public static int stateCacheB;
    public static int stateCacheD;
    public static int stateCacheC;
    public static boolean flagLoadedB = false;

    public static final String[] FLAG_NAMES = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /**
     * Same length and order as FLAG_NAMES, FLAG_ALIASES, FLAG_VALUES and flagStates;
     * findMappedValue matches a key here to find its slot.
     */
    public static final String[] FLAG_KEYS = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    // Selected override index per flag key; -1 means no override
    public static final int[] flagStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static final String[][] FLAG_ALIASES = {{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}};
    /**
     * Each row holds two candidates, so only states 0 and 1 select a value; findMappedValue skips
     * any other state.
     */
    public static final String[][] FLAG_VALUES = {{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}, {StringDecoder.decode("", ""), StringDecoder.decode("", "")}};

    /**
     * Returns 1, 0 or -1: -1 for a null context or for a stored value that matches neither
     * comparison constant. A selected override decides between 1 and 0 without reading the store.
     */
    public static int readStateFlag(Context context, String key) {
        if (context == null) {
            return -1;
        }

        String mapped = findMappedValue(key);
        if (mapped != null) {
            return TextUtils.equals(mapped, StringDecoder.decode("", "")) ? 1 : 0;
        }

        // Reached only without an override; the stored string is compared against two constants in
        // turn.
        String stored = ConfigStore.getString(context, key, "");
        logState(stored, key);
        if (TextUtils.equals(stored, StringDecoder.decode("", ""))) {
            return 1;
        }
        if (TextUtils.equals(stored, StringDecoder.decode("", ""))) {
            return 0;
        }
        TextUtils.equals(stored, StringDecoder.decode("", ""));
        return -1;
    }

    private static void logState(String value, String key) {
    }

    public static boolean isFlagEnabled(Context context, String key) {
        return readBooleanFlag(context, key, false);
    }

    /**
     * Returns the flag as a boolean and falls back to defaultEnabled when the stored value matches
     * neither constant; a null context yields false even when defaultEnabled is true.
     */
    public static boolean readBooleanFlag(Context context, String key, boolean defaultEnabled) {
        boolean result = false;
        if (context == null) {
            return false;
        }

        String mapped = findMappedValue(key);
        if (mapped != null) {
            result = TextUtils.equals(mapped, StringDecoder.decode("", ""));
            return result;
        }

        // The default handed to the store is picked by defaultEnabled, so the two cases ask for
        // different defaults.
        String stored = ConfigStore.getString(context, key, defaultEnabled ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        logState(stored, key);
        if (TextUtils.equals(stored, StringDecoder.decode("", ""))) {
            result = true;
            return true;
        }
        if (TextUtils.equals(stored, StringDecoder.decode("", ""))) {
            result = false;
            return false;
        }
        result = defaultEnabled;
        return result;
    }

    // Returns the selected override value for a flag key, or null when none is selected
    private static String findMappedValue(String key) {
        // Null or empty keys never match, so callers fall through to the store.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Linear scan in which the first slot with a matching key and an in-range state wins.
            // Example: for a key equal to FLAG_KEYS[3] with flagStates[3] == 1, the result is
            // FLAG_VALUES[3][1]; with flagStates[3] == -1 the scan moves on and, with no other
            // match, returns null.
            for (int i = 0; i < FLAG_KEYS.length; i++) {
                if (!key.equals(FLAG_KEYS[i]) || flagStates[i] < 0 || flagStates[i] >= FLAG_VALUES[i].length) continue;
                return FLAG_VALUES[i][flagStates[i]];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stored string is parsed as milliseconds; debug mode, an empty value or an unparsable one
     * all give 1,800,000 ms (30 × 60 × 1000).
     */
    public static long getCheckIntervalMillis(Context context) {
        if (AppConfig.debugMode) {
            return 30 * 60 * 1000;
        }
        try {
            String stored = ConfigStore.getString(context, CHECK_INTERVAL_KEY, String.valueOf((long)(30 * 60 * 1000)));
            return stored != null && !stored.equals("") ? Long.parseLong(stored) : 30 * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30 * 60 * 1000;
    }

    /**
     * Parses the same way as the check interval, but debug mode returns 10,000 ms; an empty or
     * unparsable value still gives 1,800,000 ms.
     */
    public static long getRetryIntervalMillis(Context context) {
        if (AppConfig.debugMode) {
            return 10 * 1000;
        }
        try {
            String stored = ConfigStore.getString(context, RETRY_INTERVAL_KEY, String.valueOf((long)(30 * 60 * 1000)));
            return stored != null && !stored.equals("") ? Long.parseLong(stored) : 30 * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30 * 60 * 1000;
    }

    /**
     * The launch count is parsed from the store and is 0 when empty or not an integer; in debug
     * mode an int preference is read instead.
     */
    public static int getLaunchCount(Context context) {
        if (AppConfig.debugMode) {
            return SevenMinsPrefs.getIntPref(context, StringDecoder.decode("", ""), 0);
        }
        try {
            String stored = ConfigStore.getString(context, LAUNCH_COUNT_KEY, String.valueOf(0));
            return stored != null && !stored.equals("") ? Integer.parseInt(stored) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getTimeoutMillis(Activity activity) {
        // The stored value is in seconds with a default of 30, giving 30,000 ms; the int product
        // fits only for values up to 2,147,483 seconds.
        return ConfigStore.getInt(activity, TIMEOUT_KEY, 30) * 1000;
    }


    /**
     * Returns the stored install time as a long, or -1 for a null context, an empty value, the
     * sentinel constant or a value that fails to parse. The lock on the class runs concurrent
     * callers one at a time.
     */
    public static long getInstallTime(Context context) {
        synchronized (SettingsConfig.class) {
            if (context == null) {
                return -1;
            }
            long result;
            String s = ConfigStore.getString(context, INSTALL_TIME_KEY, StringDecoder.decode("", ""));
            AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + s);
            if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, StringDecoder.decode("", ""))) {
                try {
                    result = Long.parseLong(s);
                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            result = -1;

            return result;
        }
    }

    /**
     * Parses a delimited preference string into flagStates by position. Fewer parts leave the
     * later entries unchanged; a non-numeric part or a thirteenth part throws, is caught, and
     * keeps the entries set before it; an empty preference changes nothing.
     */
    public static void loadStoredValues(Context context) {
        try {
            String raw = SevenMinsPrefs.getStringPref(context, StringDecoder.decode("", ""), "");
            if (!TextUtils.isEmpty(raw)) {
                String[] parts = raw.split(StringDecoder.decode("", ""));
                for (int i = 0; i < parts.length; i++) {
                    flagStates[i] = Integer.valueOf(parts[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all twelve states joined by the delimiter, with none after the last, giving twelve
     * numbers and eleven delimiters; a state of -1 is written as "-1".
     */
    public static void saveStoredValues(Context context) {
        try {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < flagStates.length; i++) {
                buffer.append(flagStates[i]);
                if (i < flagStates.length - 1) {
                    buffer.append(StringDecoder.decode("", ""));
                }
            }
            SevenMinsPrefs.setStringPref(context, StringDecoder.decode("", ""), buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
