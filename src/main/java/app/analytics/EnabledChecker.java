/*
 * Answers whether AnalyticsTracker may send events to the analytics SDK right now.
 */
package app.analytics;

public interface EnabledChecker {
	boolean isEnabled();
}
