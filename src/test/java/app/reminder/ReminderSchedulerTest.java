/*
 * Tests Schedule's day-and-time match and ReminderScheduler's alarm, job and arrived-time
 * bookkeeping under Robolectric. Alarms are read from the AlarmManager shadow and jobs from
 * JobScheduler.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.exercise2.Schedule;

@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static long at(int dayOfWeek, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, Calendar.MARCH, 2, hour, minute); // a Sunday
        // March 2, 2025 is a Sunday, and adding dayOfWeek - SUNDAY days moves to the wanted
        // weekday: MONDAY (2) - SUNDAY (1) = 1 day gives March 3.
        c.add(Calendar.DATE, dayOfWeek - Calendar.SUNDAY);
        return c.getTimeInMillis();
    }

    /** A reminder is due at its hour and minute, on the days its repeat flags name (0 = Sunday). */
    @Test
    public void reminderIsDueAtItsTimeOnItsRepeatDaysOnly() {
        Schedule s = new Schedule();
        s.hour = 7;
        s.minute = 5;
        // days is indexed from 0 for Sunday, so MONDAY (2) minus 1 sets index 1.
        s.days[Calendar.MONDAY - 1] = true;
        assertTrue(s.isScheduledAt(context, at(Calendar.MONDAY, 7, 5)));
        assertFalse(s.isScheduledAt(context, at(Calendar.TUESDAY, 7, 5)));
        // One minute off on the right day already fails the match.
        assertFalse(s.isScheduledAt(context, at(Calendar.MONDAY, 7, 6)));
    }

    /** Only a time ahead gets an alarm, and its job carries the same id and time. */
    @Test
    public void alarmAndJobAreSetOnlyForATimeAhead() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long now = System.currentTimeMillis();
        // A minute in the past: neither an alarm nor a job with id 2048 appears.
        ReminderScheduler.getInstance().scheduleAlarm(context, now - 60000, "stretching.stretch.exercises.back.reminder", 2048);
        assertNull(alarms.getNextScheduledAlarm());
        assertNull(jobs.getPendingJob(2048));

        // An hour ahead: the alarm fires at exactly that time, and the job under the same id keeps
        // the time and the action in its extras.
        ReminderScheduler.getInstance().scheduleAlarm(context, now + 3600000, "stretching.stretch.exercises.back.reminder", 2048);
        assertEquals(now + 3600000, alarms.getNextScheduledAlarm().triggerAtTime);
        JobInfo job = jobs.getPendingJob(2048);
        assertEquals(now + 3600000, job.getExtras().getLong("setTime"));
        assertEquals("stretching.stretch.exercises.back.reminder", job.getExtras().getString("action"));
    }

    /** A fired time counts as arrived for the day; other times and a cleared list do not. */
    @Test
    public void arrivedTimeIsKeptForTheDayUntilCleared() {
        ReminderScheduler scheduler = ReminderScheduler.getInstance();
        long now = System.currentTimeMillis();
        scheduler.recordArrived(context, now);
        // recordArrived(now) marks that exact time as arrived.
        assertFalse(scheduler.isReminderNotArrived(context, now));
        // One millisecond later is a different time and counts as not arrived, so times must match
        // exactly.
        assertTrue(scheduler.isReminderNotArrived(context, now + 1));
        // Clearing forgets every arrived time.
        scheduler.clearArrivedReminders(context);
        assertTrue(scheduler.isReminderNotArrived(context, now));
    }
}
