/*
 * Logs one analytics event named guide_state whose value is shown or not_shown, chosen by the flag
 * passed in.
 */
package guide;

import android.content.Context;

import analytics.Analytics;

/**
 * Reports whether the discover-page guide had already been shown when the library tab opened.
 */
public class GuideTracker {
    public static void logGuideState(Context context, boolean shown) {
        Analytics.logEvent(context, "guide_state", shown ? "shown" : "not_shown");
    }
}
