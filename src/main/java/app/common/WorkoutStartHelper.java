/*
 * Forwards a workout start to Analytics with the caller's context; nothing else happens here.
 */
package app.common;

import android.content.Context;

import analytics.Analytics;

/**
 * Called when a workout is started (or continued from the notification).
 */
public class WorkoutStartHelper {

    public static void onWorkoutStart(Context context) {
        Analytics.logWorkoutStart(context);
    }
}
