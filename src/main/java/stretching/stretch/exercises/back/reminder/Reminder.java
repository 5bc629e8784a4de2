/*
 * Builds and posts the app's notifications and schedules their snooze alarms. The constructor
 * makes sure the "normal" and "exercise" channels exist, and both notifications posted here use
 * "normal". The reminder notification (id 0) has a snooze button that sends the "later" broadcast
 * to Receiver, which calls scheduleLaterShow: that removes id 0 and sets a later-show alarm 10
 * minutes ahead. The exercise notification (id 3) follows the same pattern through scheduleSnooze
 * with a 30-minute delay. Methods that cancel a notification use the ids 0, 1 and 3.
 */
package stretching.stretch.exercises.back.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Random;

import app.reminder.ReminderScheduler;

import analytics.Analytics;

import app.common.EventLogger;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;

import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;

public class Reminder {
    /**
     * Used for resources, preferences, the system NotificationManager and the alarm scheduling
     * calls.
     */
    private Context context;

    public Reminder(Context context) {
        this.context = context;
        createNotificationChannels();
    }

    /**
     * Picks a uniformly random entry of the reminder_random array; an empty array would make
     * nextInt(0) throw IllegalArgumentException.
     */
    private String randomReminderText() {
        String[] texts = context.getResources().getStringArray(R.array.reminder_random);
        Random r = new Random();
        return texts[r.nextInt(texts.length)];
    }

    /**
     * Does anything only on API 26 and up; channels that already exist are left unchanged, and any
     * exception is printed and swallowed.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel normal = notificationManager.getNotificationChannel("normal");
                    if (normal == null) {
                        normal = new NotificationChannel("normal", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        normal.enableVibration(true);
                        normal.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        notificationManager.createNotificationChannel(normal);
                    }
                    // The variable is reused for the second channel, which has no sound and no
                    // vibration.
                    normal = notificationManager.getNotificationChannel("exercise");
                    if (normal == null) {
                        normal = new NotificationChannel("exercise", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                        normal.enableVibration(false);
                        normal.setSound(null, null);
                        notificationManager.createNotificationChannel(normal);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every notification this app has posted, and swallows any exception.
     */
    public void cancelAllNotifications() {
        try {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the exercise notification (id 3) and sets an alarm that brings the exercisesnooze
     * action back to Receiver.
     */
    public void scheduleSnooze() {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(3);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are cleared first, e.g. 14:07:42.500 becomes 14:07:00, then 30
        // × 60 × 1000 = 1,800,000 ms gives 14:37:00.
        long scheduledTime = c.getTimeInMillis() + 30 * 60 * 1000;
        ReminderScheduler.getInstance().scheduleAlarm(context, scheduledTime, "stretching.stretch.exercises.back.reminder.exercisesnooze", 3);
    }

    public void cancelReminderNotification() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is the reminder notification posted by showReminderNotification.
            nm.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTipNotification() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is not posted anywhere in this class.
            nm.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the reminder notification (id 0) and sets a later-show alarm for the start of the
     * current minute plus 600,000 ms (10 minutes).
     */
    public void scheduleLaterShow() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long scheduledTime = c.getTimeInMillis()
                + 10 * 60 * 1000;
        // The request code is 2048 + reminders_num + 1, so with the default of 1 it is 2050.
        ReminderScheduler.getInstance().scheduleAlarm(context, scheduledTime, "stretching.stretch.exercises.back.reminder.later_show"
                , 2048 + SevenMinsPrefs.getIntPref(context, "reminders_num", 1) + 1);
    }

    public void showReminderNotification() {
        // The reminder is suppressed if the last exercise was less than 3,600,000 ms (one hour)
        // ago; with the default of 0 the difference is always large enough to pass.
        if (System.currentTimeMillis() - SevenMinsPrefs.getLongPref(context, "last_exercise_time", 0l) < 1 * 60 * 60 * 1000) {
            return;
        }

        if (CacheData.getInstance(context).isRunning) {
            return;
        }

        if (CacheData.getInstance(context).muted) {
            return;
        }

        // Recreating the channels here makes sure the "normal" channel exists before the builder
        // uses it.
        createNotificationChannels();

        Analytics.logNotificationShown(context);
        Analytics.logReminderDisplayed(context);
        EventLogger.logInfo(context, "提醒", "提醒到达数");
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", "FROM_NOTIFICATION");
        // FLAG_IMMUTABLE is added only on API 23 and up; FLAG_UPDATE_CURRENT replaces the extras
        // of an existing matching PendingIntent.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent, flag);
        builder.setSmallIcon(R.drawable.ic_notification);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        builder.setLargeIcon(bmp);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setColor(context.getResources().getColor(R.color.colorAccent));

        String text = context.getString(R.string.exercise_notification_text);
        // Despite its name, this reads last_exercise_time. With 5 days since then the text becomes
        // notification_text_by_day with "5"; with fewer than 3 days, or no recorded exercise, the
        // default text stays.
        long lastReminderTime = SevenMinsPrefs.getLongPref(context, "last_exercise_time", 0l);
        if (lastReminderTime > 0) {
            int days = DateUtils.daysBetweenMillis(lastReminderTime, System.currentTimeMillis());
            if (days >= 3) {
                text = context.getString(R.string.notification_text_by_day, String.valueOf(days));
            }
        }

        long firstUseTime = SevenMinsPrefs.getLongPref(context, "first_use_day", 0l);
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // For English locales with first_use_day set, this replaces the text chosen above. It uses
        // reminder_x_day when an exercise is recorded and 3 or more days have passed; otherwise
        // notification_text_test on exactly day 2 since first use, and a random text in every
        // other case.
        if (!TextUtils.isEmpty(language)
                && TextUtils.equals(language.toLowerCase(), "en")
                && firstUseTime > 0) {
            int lastDaysSpace = DateUtils.daysBetweenMillis(lastReminderTime, System.currentTimeMillis());
            int daysSpace = DateUtils.daysBetweenMillis(firstUseTime, System.currentTimeMillis());
            Log.e("--reminder--", lastDaysSpace + "no  first" + daysSpace);
            if (lastReminderTime > 0 && lastDaysSpace >= 3) {
                text = context.getString(R.string.reminder_x_day, ""+ lastDaysSpace);
            } else {
                if (daysSpace == 2) {
                    text = context.getString(R.string.notification_text_test);
                } else {
                    text = randomReminderText();
                }
            }
        }


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
        builder.setStyle(bigTextStyle);

        // Saves the text that was shown under curr_reminder_tip.
        SevenMinsPrefs.setStringPref(context, "curr_reminder_tip", text);
        builder.setContentText(text);
        // 0xffffffff is -1, the same as DEFAULT_ALL, so default sound, vibration and lights are
        // all requested.
        builder.setDefaults(0xffffffff);

        builder.setContentIntent(pendingIntent);

        // The snooze button sends the "later" action to Receiver with request code 2048; Receiver
        // then calls scheduleLaterShow.
        Intent laterIntent = new Intent(context, Receiver.class);
        laterIntent.setAction("stretching.stretch.exercises.back.reminder.later");
        laterIntent.putExtra("id", 2048);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2048, laterIntent, flag);
        builder.addAction(0, context.getString(R.string.snooze), pendingIntent2);

        // The start button reuses the same PendingIntent as tapping the notification body.
        builder.addAction(0, context.getString(R.string.start), pendingIntent);
        builder.setPriority(1);
        try {
            nm.notify(0, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showReminderNotification, this has no exercise-time, mute or running check; Receiver
     * checks those conditions before calling it.
     */
    public void showExerciseNotification() {
        createNotificationChannels();

        Analytics.logEvent(context, "提醒", "提醒到达数");
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal");
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("from_notification", true);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);

        Intent laterIntent = new Intent(context, Receiver.class);
        // This string must exactly match the exercisesnooze_later suffix that Receiver tests for.
        laterIntent.setAction("stretching.stretch.exercises.back..reminder.exercisesnooze_later");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 3, laterIntent, flag);

        builder.setSmallIcon(R.drawable.ic_notification);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        builder.setLargeIcon(bmp);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setColor(context.getResources().getColor(R.color.colorAccent));


        String text = context.getString(R.string.exercise_notification_text);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
        builder.setStyle(bigTextStyle);

        builder.setContentText(text);

        builder.setDefaults(0xffffffff);
        builder.setContentIntent(pendingIntent);

        builder.addAction(0, context.getString(R.string.snooze), pendingIntent2);
        builder.addAction(0, context.getString(R.string.start), pendingIntent);
        builder.setPriority(1);

        builder.setPriority(1);
        try {
            // Id 3 matches the id that scheduleSnooze cancels.
            nm.notify(3, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
