/*
 * Static wrappers that each pass the fixed page name and an event name to Analytics.logEvent,
 * adding the workout key, the open source, a status or a duration as the last value. No state is
 * kept, so the calls can come in any order.
 */
package util;

import android.content.Context;

import analytics.Analytics;

/**
 * Events of the workout detail page, handed to the app's analytics.
 */
public class WorkoutEventLogger {

    /**
     * Every event of this class is logged under this one page name, so they all group together.
     */
    private static final String PAGE = "workout_detail";

    public static void logOpen(Context context, String workoutKey) {
        Analytics.logEvent(context, PAGE, "open", workoutKey);
    }

    public static void logOpenSource(Context context, String source) {
        Analytics.logEvent(context, PAGE, "open_source", source);
    }

    public static void logStart(Context context, String workoutKey) {
        Analytics.logEvent(context, PAGE, "start", workoutKey);
    }

    public static void logExit(Context context, String workoutKey) {
        Analytics.logEvent(context, PAGE, "exit", workoutKey);
    }

    /** Exit of the page with the download state the page was in (its state constant). */
    public static void logExit(Context context, String workoutKey, int status) {
        // Same event name as the two-argument form; the status is added as one more value.
        Analytics.logEvent(context, PAGE, "exit", workoutKey, status);
    }

    public static void logDownloadClick(Context context, String workoutKey) {
        Analytics.logEvent(context, PAGE, "download_click", workoutKey);
    }

    public static void logFreeClick(Context context, String workoutKey) {
        Analytics.logEvent(context, PAGE, "free_click", workoutKey);
    }

    public static void logDownloadDuration(Context context, long millis) {
        // The duration is passed on as given, in milliseconds; nothing here converts the unit.
        Analytics.logEvent(context, PAGE, "download_duration", millis);
    }

    public static void logRewardAdDuration(Context context, long millis) {
        Analytics.logEvent(context, PAGE, "reward_ad_duration", millis);
    }
}
