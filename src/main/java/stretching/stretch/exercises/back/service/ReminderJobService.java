/*
 * Runs as a JobScheduler job that forwards a reminder to Receiver. It rebuilds an intent from the
 * job's extras, with the action, the setTime, the job id as "id" and the type "JOB", and sends it
 * as a broadcast. The work finishes inside onStartJob, so it returns false, and onStopJob returns
 * false so a stopped job is not rescheduled.
 */
package stretching.stretch.exercises.back.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import stretching.stretch.exercises.back.reminder.Receiver;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ReminderJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("-job-", "-job success-" + params.getJobId());
        try {
            PersistableBundle ps = params.getExtras();
            if (ps != null) {
                // A missing setTime reads as 0; a missing action gives Receiver a null action, and
                // Receiver ignores it.
                long setTime = ps.getLong("setTime");
                String action = ps.getString("action");

                Intent intent = new Intent(this, Receiver.class);
                intent.setAction(action);
                intent.putExtra("id", params.getJobId());
                intent.putExtra("setTime", setTime);
                intent.putExtra("type", "JOB");
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false tells the system the work is complete and no jobFinished call will follow.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
