/*
 * Sends one analytics event whose name is the menu and action joined by a space, so "home" and
 * "open" give "home open"; any exception is printed and swallowed.
 */
package app.util3;

import android.content.Context;

import analytics.Analytics;

public class EventLogger3 {
    public static void logEvent(Context context, String menu, String action) {
        try {
            Analytics.trackEvent(context, menu +" "+ action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
