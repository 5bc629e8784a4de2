/*
 * Reads and writes one boolean preference through SevenMinsPrefs under a fixed key; the switch
 * reads as off until something sets it.
 */
package config;

import android.content.Context;

import app.exercise2.SevenMinsPrefs;

/**
 * Debug switch for the Discover UI test, kept in the app preferences.
 */
public class AppContext {

    private static final String KEY_DISCOVER_UI = "debug_discover_ui_test";

    public static boolean isDiscoverUiEnabled(Context context) {
        return SevenMinsPrefs.getBooleanPref(context, KEY_DISCOVER_UI, false);
    }

    public static void setDiscoverUiEnabled(Context context, boolean enabled) {
        SevenMinsPrefs.setBooleanPref(context, KEY_DISCOVER_UI, enabled);
    }
}
