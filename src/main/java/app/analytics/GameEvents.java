/*
 * Builds named game and workout events and hands them to AnalyticsTracker, either as parameterised
 * events or as select-content pairs. The static listener set here is the sink that
 * AnalyticsTracker.logSelectContent and EventLogger.logEvent forward copies to. It must be set
 * before an event is logged for the listener to see that event.
 */
package app.analytics;

import android.content.Context;

public class GameEvents {

	/**
	 * Public and unsynchronised; null means nothing is mirrored.
	 */
	public static EventSink listener;

	public static void setListener(EventSink listener) {
		GameEvents.listener = listener;
	}

	public static void logPaySuccess(Context context, String skuId) {
		// The SKU id goes under the "source" parameter.
		AnalyticsTracker.logAnalyticsEvent(context, "pay_success", new String[] { "source" }, new Object[] { skuId });
	}

	public static void logClick(Context context, String name) {
		AnalyticsTracker.logSelectContent(context, "click", name);
	}

	public static void logPageView(Context context, String pageName) {
		AnalyticsTracker.logSelectContent(context, "PV", pageName);
	}

	public static void logClickMonthSub(Context context) {
		// Empty name and value arrays send the event with no parameters.
		AnalyticsTracker.logAnalyticsEvent(context, "click_month_sub", new String[] {}, new Object[] {});
	}

	public static void logClickYearSub(Context context) {
		AnalyticsTracker.logAnalyticsEvent(context, "click_year_sub", new String[] {}, new Object[] {});
	}

	public static void logLevelStart(Context context, int userBmi, long level, int category) {
		// The three numbers are packed into one long, so userBmi 22, level 5 and category 3 give
		// 22005003. Level and category stay separate only while each is below 1000.
		AnalyticsTracker.logAnalyticsEvent(context, "level_start", new String[] { "level_name" }, new Object[] { userBmi
				* 1000000 + level * 1000 + category });
	}

	public static void logLevelEnd(Context context, int userBmi, long level, int category) {
		AnalyticsTracker.logAnalyticsEvent(context, "level_end",
				new String[] { "level_name", "success" },
				new Object[] { userBmi * 1000000 + level * 1000 + category, "complete" });
	}

	public static void logExerciseStart(Context context, String exerciseName) {
		AnalyticsTracker.logSelectContent(context, "exercise_start", exerciseName);
	}

	public static void logExercisePause(Context context, String exerciseName) {
		AnalyticsTracker.logSelectContent(context, "exercise_pause", exerciseName);
	}

	public static void logExerciseComplete(Context context, String exerciseName) {
		AnalyticsTracker.logSelectContent(context, "exercise_complete", exerciseName);
	}

	public static void logExerciseQuit(Context context, String exerciseName) {
		AnalyticsTracker.logSelectContent(context, "exercise_quit", exerciseName);
	}
	
	
	public static void logReminderShown(Context context){
		AnalyticsTracker.logAnalyticsEvent(context, "reminder_show", new String[] {}, new Object[] {});
	}

	public static void logReminderShowTag(Context context){
		// Unlike logReminderShown, this goes through select content, so it also reaches the
		// listener.
		AnalyticsTracker.logSelectContent(context, "reminder", "reminder_show");
	}
	
	public static void logReminderClick(Context context) {
		AnalyticsTracker.logSelectContent(context, "reminder", "reminder_click");
	}
	
	public static void logReminderSnooze(Context context) {
		AnalyticsTracker.logSelectContent(context, "reminder", "reminder_snooze");
	}
	
	public static void logCustomEvent(Context context, String eventName, String value){
		AnalyticsTracker.logSelectContent(context, eventName, value);
	}

}
