/*
 * Despite its name, openLink only records a custom analytics event through GameEvents with the
 * given category and action, and opens nothing.
 */
package app.widget;

import android.content.Context;

import app.analytics.GameEvents;

public class ActionHelper {
    public static void openLink(Context context, String category, String action) {
        GameEvents.logCustomEvent(context, category, action);
    }
}
