/*
 * Keeps a single eagerly built instance and a set of static calls, and each call writes one debug
 * log line under the tag "Analytics". A line is a kind word followed by every value, each after "
 * | ", so logEvent(ctx, "page", "main") writes "event | page | main". Several calls share a kind:
 * event, logEvent, logEventWithDetail, logEventWithLabel, sendEvent, sendLabeledEvent, trackEvent
 * and trackEventWithValue all write "event", so the log does not show which call was used.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics facade: every event, click, screen and error the screens report goes through
 * these calls. Events are written to the log (tag "Analytics"); nothing leaves the device.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Each value is appended with StringBuilder.append(Object), so null prints as "null". A call
     * with no values writes the kind alone, for example "checkout".
     */
    private static void write(String kind, Object... values) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object value : values) {
            sb.append(" | ").append(value);
        }
        // This logs at debug priority, so whether the line shows depends on the device's log
        // level.
        Log.d(TAG, sb.toString());
    }

    public static void event(Context context, Object... values) {
        write("event", values);
    }

    public static void log(Context context, Object... values) {
        write("log", values);
    }

    public static void logAction(Context context, Object... values) {
        write("action", values);
    }

    public static void logCheckout(Context context) {
        write("checkout");
    }

    public static void logClick(Context context, Object... values) {
        write("click", values);
    }

    /**
     * This writes the same "click" kind as logClick, so the two produce identical lines.
     */
    public static void logClickEvent(Context context, Object... values) {
        write("click", values);
    }

    public static void logError(Context context, Object... values) {
        write("error", values);
    }

    public static void logEvent(Context context, Object... values) {
        write("event", values);
    }

    public static void logEventWithDetail(Context context, Object... values) {
        write("event", values);
    }

    public static void logEventWithLabel(Context context, Object... values) {
        write("event", values);
    }

    /**
     * The throwable's stack trace is logged at warning level after the message "exception", not
     * through write.
     */
    public static void logException(Context context, Throwable e) {
        Log.w(TAG, "exception", e);
    }

    public static void logFailure(Context context, Object... values) {
        write("failure", values);
    }

    /**
     * The notification and reminder calls take no values and write only their fixed kind text.
     */
    public static void logNotificationClick(Context context) {
        write("notification click");
    }

    public static void logNotificationShown(Context context) {
        write("notification shown");
    }

    public static void logReminderDisplayed(Context context) {
        write("reminder displayed");
    }

    public static void logReminderLater(Context context) {
        write("reminder later");
    }

    /**
     * This instance method is reached through getInstance(), and it writes the same line as the
     * static logEvent given a single value.
     */
    public void logEvent(String event) {
        write("event", event);
    }

    public static void logPurchase(Context context, Object... values) {
        write("purchase", values);
    }

    public static void logPurchaseResult(Context context, Object... values) {
        write("purchase result", values);
    }

    public static void logStart(Context context, Object... values) {
        write("start", values);
    }

    public static void logSubscribeClick(Context context) {
        write("subscribe click");
    }

    public static void logWorkoutResult(Context context, Object... values) {
        write("workout result", values);
    }

    public static void logWorkoutStart(Context context, Object... values) {
        write("workout start", values);
    }

    public static void logWorkoutType(Context context, Object... values) {
        write("workout type", values);
    }

    /**
     * This is the only call that takes no Context.
     */
    public static void onGuideShown() {
        write("guide shown");
    }

    public static void sendEvent(Context context, Object... values) {
        write("event", values);
    }

    public static void sendLabeledEvent(Context context, Object... values) {
        write("event", values);
    }

    public static void setWorkout(Context context, Object... values) {
        write("workout", values);
    }

    public static void setWorkoutSource(Context context, Object... values) {
        write("workout source", values);
    }

    public static void trackEvent(Context context, Object... values) {
        write("event", values);
    }

    public static void trackEventWithValue(Context context, Object... values) {
        write("event", values);
    }

    public static void trackScreen(Context context, Object... values) {
        write("screen", values);
    }

    public static void logPause(Context context, Object... values) {
        write("pause", values);
    }

    public static void logPayEvent(Context context, Object... values) {
        write("pay", values);
    }

    public static void logQuit(Context context, Object... values) {
        write("quit", values);
    }
}
