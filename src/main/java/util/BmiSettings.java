/*
 * Reads and writes one boolean pref through SevenMinsPrefs; a key that was never written reads as
 * true, so the chart shows until the user turns it off.
 */
package util;

import android.content.Context;

import app.exercise2.SevenMinsPrefs;

/**
 * Whether the result page shows the BMI chart; the user's choice is kept in the prefs.
 */
public class BmiSettings {
    private static final String KEY_BMI_VISIBLE = "bmi_visible";

    public static boolean isBmiVisible(Context context) {
        return SevenMinsPrefs.getBooleanPref(context, KEY_BMI_VISIBLE, true);
    }

    public static void setBmiVisible(Context context, boolean visible) {
        SevenMinsPrefs.setBooleanPref(context, KEY_BMI_VISIBLE, visible);
    }
}
