/*
 * Gates events to the analytics SDK behind an optional checker and clips select-content text
 * before sending it. With no checker set, every event is sent; once one is set, its answer decides
 * each call.
 */
package app.analytics;

import android.content.Context;

import tracking.AnalyticsSdk;

public class AnalyticsTracker {

	private static EnabledChecker checker;

	public static void logAnalyticsEvent(Context context, String event, String[] params, Object[] values) {

		if (checker == null || checker.isEnabled()) {
			AnalyticsSdk.logEvent(context, event, params, values);
		}

	}

	public static void logSelectContent(Context context, String eventType, String itemId) {

		if (GameEvents.listener != null) {
			// The listener gets the clipped values even when the checker blocks the SDK call
			// below.
			GameEvents.listener.log("select_content", truncateTitle(eventType), truncateValue(itemId));
		}

		if (checker == null || checker.isEnabled()) {
			AnalyticsSdk.logSelectContent(context, truncateTitle(eventType), truncateValue(itemId));
		}
	}

	public static void setChecker(EnabledChecker checker) {
		AnalyticsTracker.checker = checker;
	}

	public static String truncateTitle(String title) {
		if (title == null) {
			return null;
		}

		// A 55-character title keeps its first 40 characters; shorter titles pass whole.
		return title.substring(0, Math.min(40, title.length()));
	}

	public static String truncateValue(String value) {
		if (value == null) {
			return null;
		}
		return value.substring(0, Math.min(100, value.length()));
	}

}
