/*
 * Hands a caught throwable and its context straight to the analytics library's exception logging.
 */
package app.analytics;

import android.content.Context;

import analytics.Analytics;

public class ErrorReporter {

	public static void reportError(Context context, Throwable e) {
		Analytics.logException(context, e);
	}
}
