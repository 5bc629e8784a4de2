/*
 * Forwards funnel events to Analytics under a fixed event name per method, passing the caller's
 * context and values through unchanged; nothing is checked or stored here, so any number, string
 * or null reaches Analytics as given.
 */
package app.common;

import android.content.Context;

import analytics.Analytics;

/**
 * Funnel events of the guide, the sales pages and the ads, sent through Analytics. The step and
 * page numbers are the callers' own codes.
 */
public class EventTracker {
    public static void logEvent(Context context, String name) {
        Analytics.logEvent(context, "tracker", name);
    }

    /**
     * track and logStep take the same arguments and differ only in the event name, "track" versus
     * "guide_step".
     */
    public static void track(Context context, int step, Object value) {
        Analytics.logEvent(context, "track", step, value);
    }

    public static void logStep(Context context, int step, Object value) {
        Analytics.logEvent(context, "guide_step", step, value);
    }

    public static void logGuideToIndex(Context context, String from) {
        Analytics.logEvent(context, "guide_to_index", from);
    }

    public static void logNewPageShown(Context context, int page) {
        Analytics.logEvent(context, "new_page_shown", page);
    }

    public static void logSalesPageEvent(Context context, int page, Object value) {
        Analytics.logEvent(context, "sales_page", page, value);
    }

    /**
     * The status code goes first and the source second, the order in which Analytics receives
     * them.
     */
    public static void logIapSalesStatus(Context context, int status, Object source) {
        Analytics.logEvent(context, "iap_sales_status", status, source);
    }

    public static void logClickAd(Context context, String place) {
        Analytics.logEvent(context, "click_ad", place);
    }

    public static void logPreExerciseInfo(Context context, String from) {
        Analytics.logEvent(context, "pre_exercise_info", from);
    }
}
