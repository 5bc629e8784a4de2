/*
 * Follows a snoozed reminder from broadcast to notification: the later action sent to Receiver
 * must schedule a JobScheduler job for ReminderJobService, and running that job must show
 * notification 0. No scheduler runs jobs in this test, so it builds JobParameters by reflection
 * from the pending job's id and extras, leaving every other argument null, 0 or false. It then
 * calls onStartJob on a service made with Robolectric.
 */
package stretching.stretch.exercises.back.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stretching.stretch.exercises.back.reminder.Receiver;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Job path: the job that the reminder snooze schedules reaches Receiver and shows the reminder. */
    @Test
    public void snoozeJobShowsTheReminderThroughReceiver() {
        context.sendBroadcast(new Intent(context, Receiver.class).setAction("stretching.stretch.exercises.back.reminder.later"));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the first pending job, so the later action must have scheduled at least
        // one.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(ReminderJobService.class.getName(), job.getService().getClassName());

        // JobParameters has no public constructor; the system builds it like this (SDK 35)
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // In JobService, false from onStartJob means the work ends within the call and no
        // jobFinished is awaited; the notification is checked only after the main looper runs.
        assertFalse(Robolectric.buildService(ReminderJobService.class).create().get().onStartJob(params));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }
}
