/*
 * isConnected wraps NetworkUtils.isConnected and turns any exception into false. The debug flag is
 * a boolean preference stored through SevenMinsPrefs under network_debug_mode and reads false
 * until it is set.
 */
package network;

import android.content.Context;

import app.exercise2.SevenMinsPrefs;

/**
 * Network state, plus the debug switch that the debug screen keeps for network features.
 */
public class Connectivity {
    private static final String KEY_DEBUG_MODE = "network_debug_mode";

    public static boolean isConnected(Context context) {
        try {
            return NetworkUtils.isConnected(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isDebugMode(Context context) {
        return SevenMinsPrefs.getBooleanPref(context, KEY_DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        SevenMinsPrefs.setBooleanPref(context, KEY_DEBUG_MODE, debugMode);
    }
}
