/*
 * Tests reminders end to end. One path is the settings list that adds, edits and removes reminders
 * kept as a JSON array in the reminders preference. The other is Receiver's broadcast path, which
 * snoozes, schedules an alarm and a job, and posts the notification. Dialogs are read through
 * ShadowDialog.getLatestDialog, so each click that opens one is followed by idling the main looper
 * before the next dialog is fetched. Rows are rebuilt with getView after each change, so
 * assertions read the adapter's current data rather than a view made before it.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.exercise2.SevenMinsPrefs;
import stretching.stretch.exercises.back.reminder.Receiver;
import stretching.stretch.exercises.back.setting.SettingReminderActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The application context, used for the activity, the preferences and the system services in
     * both tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** Add a reminder (time, then repeat days), change its days, switch it off, delete it. */
    @Test
    public void reminderListAddsChangesSwitchesAndDeletes() throws Exception {
        SettingReminderActivity activity = Robolectric.buildActivity(SettingReminderActivity.class,
                new Intent(context, SettingReminderActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.reminder_list);
        // Footer rows are subtracted so the count covers reminders only; none exist at the start.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.btn_add).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The row later shows this time zero-padded as 07:05.
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the time opens the repeat-days dialog. Accepting it unchanged keeps every
        // day, so the row lists all week_simple names joined by ", ".
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter rows = list.getAdapter();
        View row = rows.getView(0, null, list);
        assertEquals("07:05", text(row, R.id.select_time));
        String[] days = activity.getResources().getStringArray(R.array.week_simple);
        assertEquals(String.join(", ", days), text(row, R.id.select_day));
        // One reminder is in the stored array, and the first add sets the manual flag.
        assertEquals(1, new JSONArray(SevenMinsPrefs.getStringPref(context, "reminders", "")).length());
        assertTrue(SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false));

        // repeat days: untick Sunday
        row.findViewById(R.id.repeat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView dayList = repeat.getListView();
        // performItemClick on position 0 toggles the first day in the dialog's list.
        dayList.performItemClick(dayList.getAdapter().getView(0, null, dayList), 0, 0);
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = rows.getView(0, null, list);
        // The label now starts with days[1] instead of days[0], so it follows week_simple order
        // and only the unticked day was dropped.
        assertFalse(text(row, R.id.select_day).startsWith(days[0]));
        assertTrue(text(row, R.id.select_day).startsWith(days[1]));

        SwitchCompat enabled = row.findViewById(R.id.isSelected);
        assertTrue(enabled.isChecked());
        enabled.performClick();
        // The switch is read from a freshly built row, so it reflects the adapter's stored value
        // rather than only the clicked view.
        assertFalse(((SwitchCompat) rows.getView(0, null, list).findViewById(R.id.isSelected)).isChecked());

        row.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only reminder leaves the preference as the empty array "[]" rather than an
        // absent value.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("[]", SevenMinsPrefs.getStringPref(context, "reminders", ""));
    }

    /**
     * Snooze on the reminder sets an alarm ten minutes on; the alarm reaches Receiver, which
     * posts the reminder notification; its tap opens MainActivity and its snooze hides it again.
     */
    @Test
    public void snoozedReminderFiresAndShowsTheNotification() throws Exception {
        // The minute is read before and after the broadcast; if the clock crosses a minute
        // boundary in between, either value plus ten minutes is accepted.
        long before = minuteNow();
        // An explicit intent carrying Receiver's snooze action delivers the broadcast straight to
        // Receiver.
        context.sendBroadcast(new Intent(context, Receiver.class).setAction("stretching.stretch.exercises.back.reminder.later"));
        shadowOf(Looper.getMainLooper()).idle();
        long after = minuteNow();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 10 × 60 × 1000 = 600000 ms.
        long tenMinutes = 10 * 60 * 1000;
        assertTrue(alarm.triggerAtTime == before + tenMinutes || alarm.triggerAtTime == after + tenMinutes);
        // The snooze also leaves exactly one pending job.
        assertEquals(1, ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());

        // Sending the alarm's PendingIntent plays the alarm firing; Receiver then posts
        // notification id 0.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        assertEquals(2, shown.actions.length);
        assertEquals(context.getString(R.string.snooze), shown.actions[0].title.toString());

        // getSavedIntent returns the intent wrapped in the content PendingIntent: MainActivity,
        // marked as opened from the notification.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("FROM_NOTIFICATION", tap.getStringExtra("from"));

        // Firing the Snooze action cancels notification 0.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(0));
    }

    /** The current time with seconds dropped, as the snooze rounds it. */
    private static long minuteNow() {
        // For example, 07:05:42.310 becomes 07:05:00.000 on the same day.
        Calendar minute = Calendar.getInstance();
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        return minute.getTimeInMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
