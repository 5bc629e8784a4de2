/*
 * Names fixed event types and funnels each one through logEvent, which sends an "auto_analytics"
 * event whose single parameter is the type and whose value is the label. The same type and label
 * also reach the GameEvents listener when one is set. Count-style helpers append a number to the
 * label with an underscore.
 */
package app.analytics;

import android.content.Context;

public class EventLogger {
	
	public static void logRemoveAdClick(Context context, String label) {
		logEvent(context, "clikc_remove_ad", label);
	}

	public static void logClickSubMonth(Context context, String label) {
		logEvent(context, "click_sub_month", label);
	}

	public static void logClickSubYear(Context context, String label) {
		logEvent(context, "click_sub_year", label);
	}

	public static void logDownloadWorkoutSuccess(Context context, String label) {
		logEvent(context, "download_workout_success", label);
	}

	/**
	 * Logs the event under "auto_analytics" and forwards it to the
	 * {@link GameEvents} listener, if one is set.
	 */
	public static void logEvent(Context context, String type, String name) {
		AnalyticsTracker.logAnalyticsEvent(context, "auto_analytics", new String[] { type }, new Object[] { name });
		// The listener is called even when the enabled checker blocks the SDK call, and this label
		// is not truncated.
		if (GameEvents.listener != null) {
			GameEvents.listener.log("auto_analytics", type, name);
		}
	}

	/**
	 * The rest index is shown one-based, so label "push" with rest 0 gives "push_1".
	 */
	public static void logExerciseAddRestTime(Context context, String label, int rest) {
		logEvent(context, "exercise_add_rest_time", label + "_" + (rest + 1));
	}

	/**
	 * The count is appended as given, so count 3 on "squat" gives "squat_3".
	 */
	public static void logClickInfo(Context context, String label, int count) {
		logEvent(context, "click_info", label + "_" + count);
	}

	public static void logClickVideo(Context context, String label, int count) {
		logEvent(context, "click_video", label + "_" + count);
	}

	public static void logExerciseComplete(Context context, String label) {
		logEvent(context, "exercise_complete", label);
	}

	/**
	 * Ladder name and level are joined with an underscore, so "main" and "3" give "main_3".
	 */
	public static void logFeelLevel(Context context, String ladderName, String level) {
		logEvent(context, "feel_level", ladderName + "_" + level);
	}

	/**
	 * As with rest time, second is shifted by one: id "w7" and second 9 give "w7_10".
	 */
	public static void logExerciseJumpOut(Context context, String id, int second) {
		logEvent(context, "exercise_jump_out", id + "_" + (second + 1));
	}

	public static void logExerciseStart(Context context, String id) {
		logEvent(context, "exercise_start", id);
	}

	public static void logHeight(Context context, String label) {
		logEvent(context, "height", label);
	}

	public static void logPaySuccessMonth(Context context, String label) {
		logEvent(context, "pay_success_month", label);
	}

	public static void logPaySuccessRemoveAds(Context context, String label) {
		logEvent(context, "pay_success_remove_ads", label);
	}

	public static void logPaySuccessYear(Context context, String label) {
		logEvent(context, "pay_success_year", label);
	}

	public static void logRewardAdSuccess(Context context, String label) {
		logEvent(context, "reward_ad_success", label);
	}

	public static void logStartDownloadWorkout(Context context, String label) {
		logEvent(context, "start_download_workout", label);
	}

	public static void logStartLoadRewardAd(Context context, String label) {
		logEvent(context, "start_load_reward_ad", label);
	}

	/**
	 * The show_* page events carry an empty label, so only the type tells them apart.
	 */
	public static void logShowReport(Context context) {
		logEvent(context, "show_report", "");
	}

	public static void logShowSetting(Context context) {
		logEvent(context, "show_setting", "");
	}

	public static void logShowIndex(Context context) {
		logEvent(context, "show_index", "");
	}

	public static void logShowDis(Context context) {
		logEvent(context, "show_dis", "");
	}

	public static void logShowPayGuideFlow(Context context, String label) {
		logEvent(context, "show_pay_guide_flow", label);
	}

	public static void logShowPayLockPage(Context context, String label) {
		logEvent(context, "show_pay_lock_page", label);
	}

	public static void logWeight(Context context, String label) {
		logEvent(context, "weight", label);
	}

}
