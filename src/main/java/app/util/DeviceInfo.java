/*
 * Static helpers that return device facts as plain strings: the country from the resource
 * configuration's locale, and a maker, model and release line from Build.
 */
package app.util;

import android.content.Context;
import android.os.Build;

/**
 * Device facts added to the sign-in and sync log events.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** Country code of the current locale, e.g. "US". */
    public static String getCountry(Context context) {
        // The result can be an empty string when the locale names only a language.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** Maker, model and Android version, e.g. "Google Pixel 5, Android 13". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
