/*
 * Names events for screens, the pay page, locked workouts, reward videos, downloads and workout
 * actions, and passes each to Analytics.logEvent. Every call therefore writes one "event" line:
 * the event name followed by its arguments. For example, logMonthlyClick(ctx, "home") writes
 * "event | pay_monthly_click | home".
 */
package analytics;

import android.content.Context;

/**
 * Page and purchase-funnel events (page views, lock, reward video, download, plan clicks), sent
 * through Analytics.
 */
public class RestEventLogger {
    /**
     * A free-form name is logged after the fixed "rest_event" word.
     */
    public static void logEvent(Context context, String name) {
        Analytics.logEvent(context, "rest_event", name);
    }

    /**
     * The four page calls share the first value "page", and the second value names the screen, as
     * in "event | page | main".
     */
    public static void logMainPage(Context context) {
        Analytics.logEvent(context, "page", "main");
    }

    public static void logDiscoverPage(Context context) {
        Analytics.logEvent(context, "page", "discover");
    }

    public static void logReportPage(Context context) {
        Analytics.logEvent(context, "page", "report");
    }

    public static void logSettingPage(Context context) {
        Analytics.logEvent(context, "page", "setting");
    }

    /**
     * source is logged unchanged, so the same source string links the enter, click and success
     * lines of one pay flow.
     */
    public static void logPageEnter(Context context, String source) {
        Analytics.logEvent(context, "pay_page_enter", source);
    }

    public static void logMonthlyClick(Context context, String source) {
        Analytics.logEvent(context, "pay_monthly_click", source);
    }

    public static void logYearlyClick(Context context, String source) {
        Analytics.logEvent(context, "pay_yearly_click", source);
    }

    /**
     * Successes use their own names, distinct from the click names above, so the two can be
     * counted apart.
     */
    public static void logPurchaseMonthly(Context context, String source) {
        Analytics.logEvent(context, "pay_monthly_success", source);
    }

    public static void logPurchaseYearly(Context context, String source) {
        Analytics.logEvent(context, "pay_yearly_success", source);
    }

    /**
     * The lock, reward and download calls all log just the event name and the workout string.
     */
    public static void logLockShown(Context context, String workout) {
        Analytics.logEvent(context, "lock_shown", workout);
    }

    public static void logRewardClick(Context context, String workout) {
        Analytics.logEvent(context, "reward_click", workout);
    }

    public static void logRewardError(Context context, String workout) {
        Analytics.logEvent(context, "reward_error", workout);
    }

    public static void logDownloadStart(Context context, String workout) {
        Analytics.logEvent(context, "download_start", workout);
    }

    public static void logDownloadSuccess(Context context, String workout) {
        Analytics.logEvent(context, "download_success", workout);
    }

    /**
     * This goes through Analytics.logEvent, so its line starts with "event | workout_start", not
     * with the "start" kind that Analytics.logStart writes.
     */
    public static void logStart(Context context, String workout) {
        Analytics.logEvent(context, "workout_start", workout);
    }

    /**
     * index is boxed and printed in decimal, so logAddRestTime(ctx, "w1", 3) writes "event |
     * add_rest_time | w1 | 3".
     */
    public static void logAddRestTime(Context context, String workout, int index) {
        Analytics.logEvent(context, "add_rest_time", workout, index);
    }

    public static void logVideoClick(Context context, String workout, int index) {
        Analytics.logEvent(context, "workout_video_click", workout, index);
    }

    public static void logInfoClick(Context context, String workout, int index) {
        Analytics.logEvent(context, "workout_info_click", workout, index);
    }

    /**
     * This writes "event | workout_quit | ...", unlike Analytics.logQuit, which writes the "quit"
     * kind.
     */
    public static void logQuit(Context context, String workout, int index) {
        Analytics.logEvent(context, "workout_quit", workout, index);
    }

    /**
     * key and mood are appended in that order after "workout_mood".
     */
    public static void logMoodSelection(Context context, String key, String mood) {
        Analytics.logEvent(context, "workout_mood", key, mood);
    }
}
