/*
 * Shared reporter, created on first use, that forwards named events to Analytics.
 */
package app.util3;

import android.content.Context;

import analytics.Analytics;

public class Tracker {
    public static Tracker instance;

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }

        return instance;
    }

    public void report(Context context, String event) {
        try {
            // Null or empty event names are dropped, and any exception from Analytics is printed,
            // not thrown.
            if (event != null && !event.equals("")) {
                Analytics.getInstance().logEvent(context, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
