/*
 * Schedules reminder notifications from a JSON list of reminder entries stored in SevenMinsPrefs
 * under "reminders". Each enabled entry becomes an AlarmManager broadcast to Receiver and, when
 * CacheData allows it, a JobScheduler job for ReminderJobService. rescheduleReminders works out
 * each entry's next trigger time and passes it to setAlarm with id 2048 plus the entry's index. It
 * then stores the entry count in "reminders_num", so cancelAlarms can rebuild and cancel the same
 * ids later. A separate "arrived_reminder" list of trigger times, pruned with
 * UiUtils.isSameDayWithin, records which reminder times have already fired.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import app.exercise2.Schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.common.RecordComparator;
import app.common.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.reminder.Receiver;
import stretching.stretch.exercises.back.service.ReminderJobService;

import app.exercise2.SevenMinsPrefs;

public class ReminderScheduler {

    private ReminderScheduler() {

    }

    private static ReminderScheduler instance;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * create two.
     */
    public static synchronized ReminderScheduler getInstance() {
        if (instance == null) {
            instance = new ReminderScheduler();
        }
        return instance;
    }

    /**
     * Job ids match the actionId values passed to setAlarm, so cancelling 2048 + i here removes
     * the job scheduled for entry i; below Lollipop nothing is done because no job was ever
     * scheduled.
     */
    public static void cancelJob(Context context, int jobId) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(jobId);
        }
    }

    /**
     * The job runs between alarmTime and ten seconds after it, measured from now; a past alarmTime
     * gives a negative latency. The target time and action travel in the extras for
     * ReminderJobService, and any scheduling failure is printed and ignored.
     */
    public static void scheduleJob(Context context, int id, String action, long alarmTime) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        try {
            long now = System.currentTimeMillis();
            PersistableBundle bundle = new PersistableBundle();
            bundle.putLong("setTime", alarmTime);
            bundle.putString("action", action);

            ComponentName componentName = new ComponentName(context, ReminderJobService.class);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(id, componentName).setExtras(bundle);

            jobScheduler.schedule(builder.setMinimumLatency(alarmTime - now).setOverrideDeadline(alarmTime - now + 1000 * 10)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDefaultReminder(Context context) {
        // The default is applied at most once, and never after the user has set reminders
        // manually.
        if (!SevenMinsPrefs.getBooleanPref(context, "has_set_def_reminder", false)
                && !SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false)) {

            // An existing reminder list is kept; only an empty one gets the single 20:00 entry
            // that repeats on all seven days.
            if (TextUtils.isEmpty(SevenMinsPrefs.getStringPref(context, "reminders", ""))) {
                String reminders = "[{\"hour\":20,\"minute\":00,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]";

                SevenMinsPrefs.setStringPrefAndMark(context, "reminders", reminders, false);
            }

            SevenMinsPrefs.setBooleanPref(context, "has_set_def_reminder", true);

            // Applies the new state at once by cancelling old alarms and scheduling from the
            // stored list.
            getInstance().resetReminders(context);
        }
    }

    /**
     * Stores the current time rounded down to the half hour, without padding the hour: 14:47
     * becomes "14:30" and 9:05 becomes "9:00".
     */
    public void saveRemindTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 30) {
            minute = 0;
        } else {
            minute = 30;
        }

        SevenMinsPrefs.setStringPref(context, "remind_time", hour + ":" + (minute < 10 ? ("0" + minute) : minute));
    }

    /**
     * Returns false only when setTime equals a stored arrived time that passes the same-day
     * filter. Returns true when nothing is stored, when the stored text fails to parse (the array
     * then stays empty) or when no match is found.
     */
    public boolean isReminderNotArrived(Context context, long setTime) {
        String arrivedReminder = SevenMinsPrefs.getStringPref(context, "arrived_reminder", "");
        if (TextUtils.isEmpty(arrivedReminder)) return true;

        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(arrivedReminder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray validArray = new JSONArray();
        // filter out time not in current day
        for (int j = 0; j < jsonArray.length(); j++) {
            Long time = jsonArray.optLong(j);
            if (UiUtils.isSameDayWithin(time, System.currentTimeMillis())) {
                validArray.put(time);
            }
        }

        if (validArray.length() == 0) return true;

        boolean isValid = true;
        for (int i = 0; i < validArray.length(); i++) {
            // The Long is unboxed for the comparison with the primitive setTime, so equal values
            // match by number and not by object identity.
            Long arrivedTime = Long.valueOf(validArray.optLong(i));
            if (arrivedTime == setTime) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * PendingIntents are matched by component, action and request code, not by extras. Rebuilding
     * the intent with the same action and request code 2048 + i therefore finds the alarm that
     * setAlarm registered.
     */
    public void cancelAlarms(Context context) {
        try {
            Intent intent = new Intent(context, Receiver.class);
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            int SDK_VERSION = Build.VERSION.SDK_INT;
            // The count comes from the last rescheduleReminders run, so it covers every index that
            // may have an alarm, disabled entries included.
            int reminderNum = SevenMinsPrefs.getIntPref(context, "reminders_num", 0);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            if (SDK_VERSION >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            int id = 2048;
            for (int i = 0; i < reminderNum; i++) {
                intent.setAction("stretching.stretch.exercises.back.reminder");
                intent.putExtra("id", id + i);
                PendingIntent sender = PendingIntent.getBroadcast(context, id + i, intent, flags);
                alarmManager.cancel(sender);

                int jobId = id + i;
                cancelJob(context, jobId);
            }

            // Also cancels the separate alarm that uses the cycle action and request code 1025.
            Intent intent1 = new Intent(context, Receiver.class);
            intent1.setAction("stretching.stretch.exercises.back.reminder.cycle");
            intent1.putExtra("id", 1025);
            PendingIntent sender = PendingIntent.getBroadcast(context, 1025, intent1, flags);
            alarmManager.cancel(sender);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearArrivedReminders(Context context) {
        SevenMinsPrefs.setStringPref(context, "arrived_reminder", "");
    }

    /**
     * Alarms are cancelled first, because afterwards the empty list no longer describes them.
     */
    public void clearReminders(Context context) {
        cancelAlarms(context);
        SevenMinsPrefs.setStringPref(context, "reminders", "");
    }

    /**
     * Lists enabled entries in RecordComparator order, each distinct HH:MM shown once. Only the
     * first two are joined with ", ", and a third distinct time adds "..." and stops. For example,
     * 07:00, 07:00, 12:30 and 20:00 give "07:00, 12:30...". A missing or empty list returns "".
     */
    public String getReminderSummary(Context context) {
        String reminders = SevenMinsPrefs.getStringPref(context, "reminders", "");
        if (!reminders.contains("[") || reminders.equals("[]")) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            List<Schedule> allRecords = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(reminders);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                allRecords.add(new Schedule(obj));
            }

            Collections.sort(allRecords, new RecordComparator());

            int timeCount = 0;
            for (int i = 0; i < allRecords.size(); i++) {
                Schedule reminderItem = allRecords.get(i);
                if (reminderItem != null && reminderItem.enabled) {
                    String format = String.format(Locale.ENGLISH, "%02d:%02d", reminderItem.hour, reminderItem.minute);
                    if (sb.indexOf(format) == -1) {
                        if (timeCount < 2) {
                            if (timeCount == 1) {
                                sb.append(", ");
                            }
                            sb.append(format);
                        }
                        timeCount++;
                    }

                    if (timeCount > 2) {
                        sb.append("...");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();

    }

    /**
     * Returns true as soon as any stored entry's Schedule.isScheduledAt accepts reminderAt. An
     * empty or unparsable list throws JSONException inside the try, so the result is false.
     */
    public boolean hasReminderAt(Context context, long reminderAt) {
        String reminders = SevenMinsPrefs.getStringPref(context, "reminders", "");

        try {
            JSONArray jsonArray = new JSONArray(reminders);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Schedule item = new Schedule();
                item.fromJson(object);

                if (item.isScheduledAt(context, reminderAt)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Entries parsed before a JSON error are still scheduled. The alarm id is 2048 plus the
     * entry's position in the stored list, whether or not earlier entries are enabled.
     */
    public void rescheduleReminders(Context context, boolean judgeTime, boolean force) {
        String reminders = SevenMinsPrefs.getStringPref(context, "reminders", "");
        if (!reminders.contains("[")) {
            return;
        }

        List<Schedule> allRecords = new ArrayList<>(); // [{"hour":11,"minute":30,"isSelected":true,"repeat":[false,false,false,false,false,false,true]
        try {
            JSONArray jsonArray = new JSONArray(reminders);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                allRecords.add(new Schedule(obj));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < allRecords.size(); i++) {
            Schedule reminderItem = allRecords.get(i);
            if (!reminderItem.enabled) {
                continue;
            }

            int hour = reminderItem.hour;
            int minute = reminderItem.minute;

            // Starts from today's date with the entry's hour and minute at zero seconds. dayOfWeek
            // runs from 1 (Sunday) to 7, so days[dayOfWeek - 1] is today's flag.
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startTime = calendar.getTimeInMillis();

            // A time already past today moves to tomorrow, but only if tomorrow's flag is set.
            // Index dayOfWeek is tomorrow, and 7 wraps to 0. For example, on Tuesday (3) at 21:00,
            // a 20:00 entry checks days[3] and fires Wednesday at 20:00.
            if (startTime < System.currentTimeMillis()) {
                boolean[] repeats = reminderItem.days;
                if (repeats[dayOfWeek > 6 ? 0 : dayOfWeek]) {
                    startTime = startTime + 1000 * 60 * 60 * 24;
                } else {
                    continue;
                }
            } else {
                // A time still ahead today is scheduled only if today's flag is set.
                if (!judgeTime || allRecords.size() > 1) {
                    boolean[] repeats = reminderItem.days;
                    if (repeats[dayOfWeek - 1]) {

                    } else {
                        continue;
                    }
                } else {
                    // With judgeTime set and exactly one entry, a still-upcoming time today is not
                    // scheduled; it is recorded in the arrived list instead.
                    if (judgeTime && allRecords.size() == 1) {
                        getInstance().recordArrived(context, startTime);
                    }

                    continue;
                }
            }


            setAlarm(context, startTime, "stretching.stretch.exercises.back.reminder", 2048 + i, false);
        }

        // Saved after scheduling so the next cancelAlarms loops over every index just used.
        SevenMinsPrefs.setIntPref(context, "reminders_num", allRecords.size());

    }


    /**
     * Drops stored times rejected by UiUtils.isSameDayWithin, then appends startTime. If the
     * stored text cannot be parsed, jsonArray stays null and the stored value is left unchanged.
     */
    public void recordArrived(Context context, long startTime) {
        JSONArray jsonArray;
        String reminders = SevenMinsPrefs.getStringPref(context, "arrived_reminder", "");
        if (TextUtils.isEmpty(reminders)) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = null;
            try {
                jsonArray = new JSONArray(reminders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonArray != null) {
            JSONArray result = new JSONArray();
            // filter out time not in current day
            for (int j = 0; j < jsonArray.length(); j++) {
                Long time = jsonArray.optLong(j);
                if (UiUtils.isSameDayWithin(time, System.currentTimeMillis())) {
                    result.put(time);
                }
            }

            result.put(startTime);
            SevenMinsPrefs.setStringPref(context, "arrived_reminder", result.toString());
        }
    }

    /**
     * Parses "H:M" text; when either part is not all digits, hour and minute stay -1 and are
     * stored like that. The new entry is enabled on all seven days and appended after the existing
     * entries, each re-serialized through toJson. The list is then saved and all alarms are
     * rebuilt.
     */
    public void addReminder(Context context, String timeValue) {
        int hour = -1;
        int miniute = -1;

        if (!TextUtils.isEmpty(timeValue) && timeValue.contains(":")) {
            String[] split = timeValue.split(":");
            String hourStr = split[0];
            String miniuteStr = split[1];
            if (TextUtils.isDigitsOnly(hourStr) && TextUtils.isDigitsOnly(miniuteStr)) {
                hour = Integer.parseInt(hourStr);
                miniute = Integer.parseInt(miniuteStr);
            }

        }


        List<Schedule> allRecords = new ArrayList<>(); // [{"hour":11,"minute":30,"isSelected":true,"repeat":[false,false,false,false,false,false,true]

        String reminders = SevenMinsPrefs.getStringPref(context, "reminders", "");
        if (reminders.contains("[")) {

            try {
                JSONArray jsonArray = new JSONArray(reminders);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    allRecords.add(new Schedule(obj));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Schedule reminderItem = new Schedule();
        reminderItem.days[0] = true;
        reminderItem.days[1] = true;
        reminderItem.days[2] = true;
        reminderItem.days[3] = true;
        reminderItem.days[4] = true;
        reminderItem.days[5] = true;
        reminderItem.days[6] = true;
        reminderItem.enabled = true;

        reminderItem.hour = hour;
        reminderItem.minute = miniute;

        JSONArray jsonArray = new JSONArray();

        for (Schedule item : allRecords) {
            jsonArray.put(item.toJson());
        }

        jsonArray.put(reminderItem.toJson());


        SevenMinsPrefs.setStringPref(context, "reminders", jsonArray.toString());
        getInstance().resetReminders(context);
    }

    /**
     * schedule alarm if alarm time after current time
     */
    public void scheduleAlarm(Context context, long alarmTime, String action, int actionId) {
        setAlarm(context, alarmTime, action, actionId, true);
    }

    /**
     * A startTime of 11 or 23 is read as an hour of the day, not a timestamp. The time becomes
     * that hour today with a minute from UiUtils.randomInt(60), moved to the next day if already
     * past. During that hour itself nothing is scheduled.
     */
    public void setAlarm(Context context, long startTime, String action, int actionId, boolean judgeCurrent) {
        Calendar calendarNow = Calendar.getInstance();
        if (startTime == 11) {
            int minute = UiUtils.randomInt(60);
            if (calendarNow.get(Calendar.HOUR_OF_DAY) == 11) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
            if (startTime < System.currentTimeMillis() ||
                    calendarNow.get(Calendar.HOUR_OF_DAY) == 11) {
                startTime = startTime + 1000 * 60 * 60 * 24;
            }
        } else if (startTime == 23) {
            int minute = UiUtils.randomInt(60);
            if (calendarNow.get(Calendar.HOUR_OF_DAY) == 23) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
            if (startTime < System.currentTimeMillis() ||
                    calendarNow.get(Calendar.HOUR_OF_DAY) == 23) {
                startTime = startTime + 1000 * 60 * 60 * 24;
            }
        }

        // Any other time already in the past is dropped without an alarm or a job.
        if (startTime < System.currentTimeMillis()) {
            return;
        }

        // The alarm and the job are gated by separate CacheData flags, so either one, both or
        // neither may be set; both use actionId, which cancelAlarms and cancelJob rely on.
        if (CacheData.getInstance(context).hintEnabled) {
            Intent intent = new Intent(context, Receiver.class);
            intent.setAction(action);
            intent.putExtra("id", actionId);
            intent.putExtra("setTime", startTime);
            intent.putExtra("type", "Alarm");
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent sender = PendingIntent.getBroadcast(context, actionId, intent, flags);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // AlarmManager.set with RTC_WAKEUP wakes the device at wall-clock time, but on API
                // 19 and later the system may deliver it inexactly.
                am.set(AlarmManager.RTC_WAKEUP, startTime, sender);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (CacheData.getInstance(context).autoNext) {
            scheduleJob(context, actionId, action, startTime);
        }
    }

    /**
     * Order matters here: cancelAlarms reads the old "reminders_num" before rescheduleReminders
     * overwrites it, so ids from a longer earlier list are still cancelled.
     */
    public void resetReminders(Context context) {
        cancelAlarms(context);
        rescheduleReminders(context, false, true);
    }

    /**
     * Same as resetReminders, but judgeTime lets a single reminder due later today be recorded as
     * arrived instead of scheduled.
     */
    public void resetRemindersFiltered(Context context, boolean judgeTime) {
        cancelAlarms(context);
        rescheduleReminders(context, judgeTime, true);
    }
}
