/*
 * Receives a mirrored copy of logged events as category, action and label strings.
 */
package app.analytics;

public interface EventSink {
	void log(String category, String action, String label);
}
