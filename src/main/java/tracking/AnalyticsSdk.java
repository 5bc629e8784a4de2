/*
 * Static bridge to Firebase Analytics that builds a Bundle of string parameters and logs it under
 * an event name.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the events of app.analytics.AnalyticsTracker on to Firebase Analytics.
 */
public final class AnalyticsSdk {

    private AnalyticsSdk() {
    }

    /**
     * Logs the event with one parameter per name/value pair; values are sent as text.
     */
    public static void logEvent(Context context, String event, String[] params, Object[] values) {
        Bundle bundle = new Bundle();
        // Pairs past the shorter array are dropped; for example, 3 names with 2 values log 2
        // parameters.
        for (int i = 0; i < params.length && i < values.length; i++) {
            // String.valueOf turns a null value into the text "null" and a number into its decimal
            // text.
            bundle.putString(params[i], String.valueOf(values[i]));
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Logs a select_content event with the content type and item id.
     */
    public static void logSelectContent(Context context, String contentType, String itemId) {
        Bundle bundle = new Bundle();
        // Uses Firebase's standard parameter names, so the event fits the predefined
        // select_content schema.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
