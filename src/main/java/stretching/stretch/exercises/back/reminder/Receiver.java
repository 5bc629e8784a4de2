/*
 * Handles the reminder broadcasts, coming from alarms, ReminderJobService and notification
 * buttons, by checking the action's suffix. Every non-empty action first resets the reminder
 * schedule through ReminderScheduler. Reminder and later-show actions are dropped while a workout
 * is running; a plain reminder must also pass two ReminderScheduler checks on its setTime before
 * its arrival is recorded and the notification is shown. The remaining actions hand off to
 * Reminder to post the exercise notification or schedule a 10- or 30-minute follow-up.
 */
package stretching.stretch.exercises.back.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zj.lib.tts.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.reminder.ReminderScheduler;

import analytics.Analytics;
import app.analytics.AnalyticsTracker;

import app.common.ServiceUtils;

import stretching.stretch.exercises.back.data.CacheData;

import app.exercise2.SevenMinsPrefs;

public class Receiver extends BroadcastReceiver {

    /**
     * Sends a "reminder_success" analytics event with a single "type" parameter; the value is the
     * intent's "type" extra, which ReminderJobService sets to "JOB".
     */
    private void logReminderEvent(final Context context, final String lastReminderType) {
        AnalyticsTracker.logAnalyticsEvent(context, "reminder_success", new String[] {"type"}, new Object[] {lastReminderType});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns here, before the schedule reset below.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Runs for every non-empty action, including ones that match no branch below.
        ReminderScheduler.getInstance().resetReminders(context);

        if (action.endsWith("stretching.stretch.exercises.back.reminder")
            || action.endsWith("stretching.stretch.exercises.back.reminder.later_show")) {
            // Later-show alarms come from Reminder.scheduleLaterShow and skip the arrival checks
            // below.
            boolean isLaterShow = action.endsWith("stretching.stretch.exercises.back.reminder.later_show");
            if (CacheData.getInstance(context).isRunning) {
                return;
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A missing setTime becomes 0, which the log lines format as the epoch.
            long setTime = intent.getLongExtra("setTime", 0L);
            String reminderType = intent.getStringExtra("type");


            Log.e("--reminderType--" + isLaterShow, "reminder_type="+ reminderType +" reminder_time="+ df.format(new Date(setTime)));
            if (!isLaterShow) {
                Log.e("--reminder arrived--", SevenMinsPrefs.getStringPref(context, "arrived_reminder", "") + "  " + setTime);
            }
            if (!isLaterShow) {
                // Both checks must pass, and only then is recordArrived called; either failure
                // only logs and returns without showing anything.
                if (!ReminderScheduler.getInstance().isReminderNotArrived(context, setTime)) {
                    Log.e("--reminder--", "--has show--");
                    return;
                }
                if (!ReminderScheduler.getInstance().hasReminderAt(context, setTime)) {
                    Log.e("--reminder--", "--not available--");
                    return;
                }
                ReminderScheduler.getInstance().recordArrived(context, setTime);
            }
            TimeUtils.logTimeMessage(context, "reminder_type "+ isLaterShow + "=" +reminderType +" reminder_time="+ df.format(new Date(setTime)));
            Analytics.logEvent(context, "reminderType", reminderType);
            logReminderEvent(context, reminderType);
            // showReminderNotification applies further gates of its own (recent exercise, running
            // workout, mute).
            new Reminder(context).showReminderNotification();
        } else if (action.endsWith("stretching.stretch.exercises.back.reminder.later")) {
            Analytics.logReminderLater(context);
            // Reached from the snooze button of the reminder notification; re-shows the reminder
            // 10 minutes later.
            new Reminder(context).scheduleLaterShow();
        } else if (action.endsWith("stretching.stretch.exercises.back.reminder.exercisesnooze")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long setTime = intent.getLongExtra("setTime", 0L);
            String reminderType = intent.getStringExtra("type");

            Log.e("--reminderType snooze--", "reminder_type="+ reminderType +" reminder_time="+ df.format(new Date(setTime)));
            TimeUtils.logTimeMessage(context, "reminder_type snooze=" +reminderType +" reminder_time="+ df.format(new Date(setTime)));
            // The exercise notification is posted only when no workout is running and
            // "CountDownService" is not running.
            if (!CacheData.getInstance(context).isRunning && !ServiceUtils.isServiceRunning(context, "CountDownService")) {
                new Reminder(context).showExerciseNotification();
            }
        } else if (action.endsWith("stretching.stretch.exercises.back..reminder.exercisesnooze_later")) {
            // Reached from the snooze button of the exercise notification; this action string must
            // stay identical to the one set in Reminder.showExerciseNotification.
            new Reminder(context).scheduleSnooze();
        }
    }
}
