/*
 * Sends broadcasts to the reminder Receiver by explicit intent and reads what it posts through
 * Robolectric's NotificationManager and AlarmManager shadows. Two pieces of state decide whether
 * anything shows: CacheData's isRunning flag and the last_exercise_time pref. tearDown puts
 * isRunning back to false so a value set in one test is not left for the next.
 */
package stretching.stretch.exercises.back.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.exercise2.SevenMinsPrefs;
import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.data.CacheData;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Running the main looper after the send makes the receiver's work, and anything it posts,
     * finish before the test looks.
     */
    private void fire(String action) {
        context.sendBroadcast(new Intent(context, Receiver.class).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The current time with seconds dropped, as the snooze rounds it. */
    private static long minuteNow() {
        Calendar minute = Calendar.getInstance();
        // Zeroing seconds and milliseconds matches a snooze kept to whole minutes; 10:07:45.300,
        // for example, becomes 10:07:00.000.
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        return minute.getTimeInMillis();
    }

    @After
    public void tearDown() {
        CacheData.getInstance(context).isRunning = false;
    }

    /** The exercise notification starts the workout; its snooze hides it and re-arms it 30 minutes on. */
    @Test
    public void exerciseNotificationSnoozesForThirtyMinutes() throws Exception {
        // The exercisesnooze action posts the exercise reminder with id 3, and tapping it opens
        // ExerciseActivity.
        fire("stretching.stretch.exercises.back.reminder.exercisesnooze");
        Notification shown = shadowOf(nm).getNotification(3);
        assertEquals(ExerciseActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The minute is read both before and after the snooze is sent because the send may cross a
        // minute boundary; the alarm must fall 30 minutes after one of the two readings.
        long before = minuteNow();
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        long after = minuteNow();
        // Snoozing removes notification 3 and schedules the same exercisesnooze action again.
        assertNull(shadowOf(nm).getNotification(3));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long thirtyMinutes = 30 * 60 * 1000;
        assertTrue(alarm.triggerAtTime == before + thirtyMinutes || alarm.triggerAtTime == after + thirtyMinutes);
        assertEquals("stretching.stretch.exercises.back.reminder.exercisesnooze",
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    /** Nothing shows while a workout runs, nor within an hour after one. */
    @Test
    public void nothingShowsDuringOrRightAfterAWorkout() {
        // While isRunning is true, neither action posts anything.
        CacheData.getInstance(context).isRunning = true;
        fire("stretching.stretch.exercises.back.reminder.exercisesnooze");
        fire("stretching.stretch.exercises.back.reminder.later_show");
        assertEquals(0, shadowOf(nm).size());

        CacheData.getInstance(context).isRunning = false;
        // An exercise 30 minutes ago is still within the hour, so later_show stays quiet; at two
        // hours, notification 0 appears.
        SevenMinsPrefs.setLongPref(context, "last_exercise_time", System.currentTimeMillis() - 30 * 60 * 1000L);
        fire("stretching.stretch.exercises.back.reminder.later_show");
        assertEquals(0, shadowOf(nm).size());

        SevenMinsPrefs.setLongPref(context, "last_exercise_time", System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        fire("stretching.stretch.exercises.back.reminder.later_show");
        assertNotNull(shadowOf(nm).getNotification(0));
    }
}
