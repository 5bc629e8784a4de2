/*
 * Syncs user settings between this device and the cloud and starts the background sync. toSyncJson
 * snapshots settings from SevenMinsPrefs into JSON, storing each value's update time beside it
 * under the key plus _UPT. mergeData parses the cloud and local snapshots into the cloudData and
 * localData fields. It then picks each setting either by newer update time (getPreferredValue) or
 * as a flag set on either side (isFlagSet), writes the chosen value to prefs when it differs, and
 * returns the merged JSON. isFlagSet and getPreferredValue read those fields, so they only reflect
 * a merge after mergeData has assigned them. startSync hands the sync itself to SyncRunner with
 * SyncWorker and reports progress as SyncEvents.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import training.DailyRecord;
import app.exercise2.DailyRecord2;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import stretching.stretch.exercises.back.R;

import network.NetworkUtils;
import app.util.DeviceInfo;

import app.auth.AuthUtils;
import app.common.DebugToaster;
import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import app.reminder.ReminderScheduler;

import analytics.Analytics;
import app.eventbus.EventBusManager;
import event.SyncEvent;
import app.util.DebugFlags;
import sync.Log2;
import sync.SyncRunner;

public class UserDataSync {
    /**
     * Created lazily by getInstance, and the private constructor keeps other code from creating
     * more.
     */
    private static UserDataSync instance = null;

    public static UserDataSync getInstance() {
        if (instance == null)
            instance = new UserDataSync();

        return instance;
    }

    /**
     * Maps the provider type to a name used in analytics labels. Any provider other than Google or
     * Facebook gives an empty string.
     */
    static public String getLoginProvider() {
        String provider = "";
        switch (AuthUtils.getProviderType()) {
            case GOOGLE:
                provider = "google";
                break;
            case FACEBOOK:
                provider = "facebook";
                break;
        }

        return provider;
    }

    /**
     * Appended to a setting key to name its update-time entry, so "reminders" becomes
     * "reminders_UPT".
     */
    private final String UPT_SUFFIX = "_UPT";    // Update Time
    private JSONObject cloudData = new JSONObject();
    private JSONObject localData = new JSONObject();
    /**
     * Created once and reused by every mergeData call. Each run puts the same keys again,
     * overwriting the previous values.
     */
    private JSONObject mergedData = new JSONObject();

    private UserDataSync() {

    }

    // the flag counts as set if either the cloud data or the local data has it set.
	    private boolean isFlagSet(String key) {
        // A side that lacks the key counts as false. If a side holds a value that is not a
        // boolean, getBoolean throws and the result is false, even when the other side is true.
        try {
            boolean value = false;
            boolean cloud = cloudData.has(key) && cloudData.getBoolean(key);
            boolean local = localData.has(key) && localData.getBoolean(key);
            if (cloud || local) value = true;

            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

	    /**
	     * Chooses the cloud value only when its update time is strictly newer. Ties, including
	     * both times missing and read as 0, go to local. The winning update time is copied into
	     * mergedData. For example, cloud reminders_UPT 200 and local 150 pick the cloud value and
	     * store 200. Float values are read as double and narrowed. A key absent on the chosen
	     * side, or a type outside the five handled, yields null. mergeData unboxes the result, so
	     * a null ends that merge in its catch block.
	     */
	    private <T> T getPreferredValue(Context context, String key, Class<T> type) {
        try {
            long cToUpdateTime = cloudData.optLong(key + UPT_SUFFIX);
            long lToUpdateTime = localData.optLong(key + UPT_SUFFIX);
            T value = null;
            if (cToUpdateTime > lToUpdateTime) {
                mergedData.put(key + UPT_SUFFIX, cToUpdateTime);
                if (String.class.equals(type)) {
                    value = (T) cloudData.getString(key);
                } else if (Integer.class.equals(type)) {
                    value = (T) new Integer(cloudData.getInt(key));
                } else if (Long.class.equals(type)) {
                    value = (T) new Long(cloudData.getLong(key));
                } else if (Boolean.class.equals(type)) {
                    value = (T) new Boolean(cloudData.getBoolean(key));
                } else if (Float.class.equals(type)) {
                    value = (T) new Float(cloudData.getDouble(key));
                }
            } else {
                mergedData.put(key + UPT_SUFFIX, lToUpdateTime);
                if (String.class.equals(type)) {
                    value = (T) localData.getString(key);
                } else if (Integer.class.equals(type)) {
                    value = (T) new Integer(localData.getInt(key));
                } else if (Long.class.equals(type)) {
                    value = (T) new Long(localData.getLong(key));
                } else if (Boolean.class.equals(type)) {
                    value = (T) new Boolean(localData.getBoolean(key));
                } else if (Float.class.equals(type)) {
                    value = (T) new Float(localData.getDouble(key));
                }
            }
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

	    /**
	     * Copies the stored update time for key into jsonObject as key + _UPT. If that fails, the
	     * entry is left out, and getPreferredValue later reads that side's time as 0.
	     */
	    private void putUpdateTime(Context context, JSONObject jsonObject, String key){
        try {
            jsonObject.put(key + UPT_SUFFIX, SevenMinsPrefs.getUpdateTime(context, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network connection, a short toast is shown and nothing else runs. When no user is
     * logged in, the method returns silently. Exceptions thrown while starting are printed and
     * swallowed. The callbacks log to analytics, show a debug toast with provider and country, and
     * post SYNCING, SYNC_SUCCESS or SYNC_FAILED on the event bus.
     */
    public static void startSync(final Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AuthUtils.isLoggedIn()) {
                Analytics.logEvent(context, "sync_", "start");
                DebugToaster.logAndToast(context, "account_syncstart_success", "");
                Log2.INSTANCE.setEnabled(DebugFlags.enabled);
                SyncRunner.INSTANCE.run(context, SyncWorker.class, new SyncRunner.Callback() {
                    @Override
                    public void onSuccess() {
                        Analytics.logEvent(context, "sync_", "success");
                        DebugToaster.logAndToast(context, "account_sync_success",
                                getLoginProvider() + "->" + DeviceInfo.getCountry(context));
                        EventBusManager.getDefault().post(new SyncEvent(SyncEvent.Type.SYNC_SUCCESS));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Analytics.logEvent(context, "sync_", "error");
                        DebugToaster.logAndToast(context, "account_sync_fail",
                                getLoginProvider() + "->" + DeviceInfo.getCountry(context));

                        EventBusManager.getDefault().post(new SyncEvent(SyncEvent.Type.SYNC_FAILED));
                        if (e != null) {
                            Analytics.logEvent(context, "sync failed", String.valueOf(e.getClass()) + "_" + e.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        EventBusManager.getDefault().post(new SyncEvent(SyncEvent.Type.SYNCING));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are JSON strings shaped like toSyncJson's output. An empty or null cloud
     * string returns local unchanged and writes no prefs. Otherwise each setting is merged in turn
     * and written to prefs only when it differs from the current value, then the workout totals
     * are recomputed. Any exception is logged and an empty string is returned, and prefs written
     * before the failure stay written.
     */
    public String mergeData(Context context, String cloud, String local) {
        try {
            Analytics.logEvent(context, "merge", "start");

            if (TextUtils.isEmpty(cloud)) return local;

            cloudData = new JSONObject(cloud);
            localData = new JSONObject(local);

            String k;

            // Merged first, and LastExerciseTimes writes newly seen exercise times to prefs
            // itself.
            mergedData.put("last_exercise_time_all", LastExerciseTimes.INSTANCE.mergeTimes(context, cloudData, localData));

            String save_v = getPreferredValue(context, k = "reminders", String.class);
            mergedData.put(k, save_v);
            if (!TextUtils.equals(save_v, SevenMinsPrefs.getStringPref(context, k, ""))) {
                SevenMinsPrefs.setStringPref(context, k, save_v);
                // Reminders are rescheduled only when the stored reminder string actually changed.
                ReminderScheduler.getInstance().resetReminders(context);
            }
            float save_f = getPreferredValue(context, k = "last_input_height", Float.class).floatValue();
            mergedData.put(k, save_f);
            if (save_f != SevenMinsPrefs.getLastInputHeight(context)) {
                SevenMinsPrefs.setFloatPref(context, k, save_f);
            }
            // Flags go through isFlagSet, so once true on either side they stay true, and no
            // update time is recorded for them in mergedData.
            boolean save_b = isFlagSet(k = "has_change_default_unit");
            mergedData.put(k, save_b);
            if (save_b != SevenMinsPrefs.getBooleanPref(context, k, false)) {
                SevenMinsPrefs.setBooleanPref(context, k, save_b);
            }
            save_b = isFlagSet(k = "has_set_reminder_manually");
            mergedData.put(k, save_b);
            if (save_b != SevenMinsPrefs.getBooleanPref(context, k, false)) {
                SevenMinsPrefs.setBooleanPref(context, k, save_b);
            }
            save_b = isFlagSet(k = "has_show_reminder_dialog");
            mergedData.put(k, save_b);
            if (save_b != SevenMinsPrefs.getBooleanPref(context, k, false)) {
                SevenMinsPrefs.setBooleanPref(context, k, save_b);
            }
            int save_i = getPreferredValue(context, k = "weight_unit", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getWeightUnit(context)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }
            save_f = getPreferredValue(context, k = "last_input_weight", Float.class).floatValue();
            mergedData.put(k, save_f);
            if (save_f != SevenMinsPrefs.getLastInputWeight(context)) {
                SevenMinsPrefs.setFloatPref(context, k, save_f);
            }
            save_i = getPreferredValue(context, k = "height_unit", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getHeightUnit(context)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }
            save_i = getPreferredValue(context, k = "user_gender", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getIntPref(context, k, 1)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }
            long save_l = getPreferredValue(context, k = "user_birth_date", Long.class).longValue();
            mergedData.put(k, save_l);
            // The default birth date is midnight on 1 January 1990 in the device time zone,
            // normalised by DateUtils.startOfDayMillis. It matches the default toSyncJson reads
            // with, so an unset pref compares equal to a merged value that is still this default.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 1990);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long datetime = DateUtils.startOfDayMillis(cal.getTimeInMillis());
            if (save_l != SevenMinsPrefs.getLongPref(context, k, datetime)) {
                SevenMinsPrefs.setLongPref(context, k, save_l);
            }
            save_l = getPreferredValue(context, k = "last_exercise_time", Long.class).longValue();
            mergedData.put(k, save_l);
            if (save_l != SevenMinsPrefs.getLongPref(context, k, 0L)) {
                SevenMinsPrefs.setLongPref(context, k, save_l);
            }
            save_b = isFlagSet(k = "has_set_def_reminder");
            mergedData.put(k, save_b);
            if (save_b != SevenMinsPrefs.getBooleanPref(context, k, false)) {
                SevenMinsPrefs.setBooleanPref(context, k, save_b);
            }

            save_i = getPreferredValue(context, k = "split_14_days_challenge_current_day_index", Integer.class).intValue();
            mergedData.put(k, save_i);
            // Applies to the challenge with id 100312. When the merged day index differs, the
            // index is stored and the challenge is started again for that id.
            if (save_i != ChallengeBase.getCurrentDayIndex(context, 100312L)) {
                ChallengeBase.setCurrentDayIndex(context, save_i, 100312L);
                ChallengeBase.startSplitChallenge(context, 100312L);
            }

            save_i = getPreferredValue(context, k = "exercise_goal", Integer.class).intValue();
            mergedData.put(k, save_i);
            // An unset pref compares as -1 here, so any merged value other than -1 is written.
            if (save_i != SevenMinsPrefs.getIntPref(context, k, -1)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }

            save_i = getPreferredValue(context, k = "exercise_goal_start_day_of_week", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getIntPref(context, k, -1)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }

            save_i = getPreferredValue(context, k = "rest_time", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getRestTime(context)) {
                SevenMinsPrefs.setIntPref(context, k, save_i);
            }

            save_i = getPreferredValue(context, k = "countin_time", Integer.class).intValue();
            mergedData.put(k, save_i);
            if (save_i != SevenMinsPrefs.getCountInTime(context)) {
                SevenMinsPrefs.setCountInTime(context, save_i);
            }

            save_b = getPreferredValue(context, k = "keep_screen_on", Boolean.class).booleanValue();
            mergedData.put(k, save_b);
            if (save_b != SevenMinsPrefs.getBooleanPref(context, k, true)) {
                SevenMinsPrefs.setBooleanPref(context, k, save_b);
            }

            // calculate summary data
            List<DailyRecord> history = WorkoutDao.getWorkouts(context, true);
            long duration = 0;
            int sets = 0;
            if (history != null) {
                for (DailyRecord record : history) {
                    if (record == null) continue;

                    duration += record.sumDurations();

                    for (DailyRecord2 training : record.getItems()) {
                        if (training == null) continue;

                        sets += training.exercises.size();
                    }
                }
            }

            // Written on every successful merge, unlike the settings above, which are written only
            // on change.
            SevenMinsPrefs.setLongPref(context, "total_exercise_time", duration);
            SevenMinsPrefs.setIntPref(context, "total_workout", sets);

            return mergedData.toString();
        } catch (Exception e) {
            try {
                Analytics.logEvent(context, "merge error", String.valueOf(e.getClass()) + " " + e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each setting is followed by its update-time entry. A failure in collectTimes only drops
     * last_exercise_time_all. A JSONException later stops the build and returns the keys added so
     * far.
     */
    public String toSyncJson(Context context) {
        JSONObject jsonObject = new JSONObject();

        try {
            try {
                jsonObject.put("last_exercise_time_all", LastExerciseTimes.INSTANCE.collectTimes(context));
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            jsonObject.put("reminders", SevenMinsPrefs.getStringPref(context, "reminders", ""));
            putUpdateTime(context, jsonObject, "reminders");

            jsonObject.put("last_input_height", SevenMinsPrefs.getLastInputHeight(context));
            putUpdateTime(context, jsonObject, "last_input_height");

            jsonObject.put("has_change_default_unit", SevenMinsPrefs.getBooleanPref(context, "has_change_default_unit", false));
            putUpdateTime(context, jsonObject, "has_change_default_unit");

            jsonObject.put("has_set_reminder_manually", SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false));
            putUpdateTime(context, jsonObject, "has_set_reminder_manually");

            jsonObject.put("has_show_reminder_dialog", SevenMinsPrefs.getBooleanPref(context, "has_show_reminder_dialog", false));
            putUpdateTime(context, jsonObject, "has_show_reminder_dialog");

            jsonObject.put("weight_unit", SevenMinsPrefs.getWeightUnit(context));
            putUpdateTime(context, jsonObject, "weight_unit");

            jsonObject.put("last_input_weight", SevenMinsPrefs.getLastInputWeight(context));
            putUpdateTime(context, jsonObject, "last_input_weight");

            jsonObject.put("height_unit", SevenMinsPrefs.getHeightUnit(context));
            putUpdateTime(context, jsonObject, "height_unit");

            jsonObject.put("user_gender", SevenMinsPrefs.getIntPref(context, "user_gender", 1));
            putUpdateTime(context, jsonObject, "user_gender");
            // The same 1 January 1990 default that mergeData compares against.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 1990);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long datetime = DateUtils.startOfDayMillis(cal.getTimeInMillis());
            jsonObject.put("user_birth_date", SevenMinsPrefs.getLongPref(context, "user_birth_date", datetime));
            putUpdateTime(context, jsonObject, "user_birth_date");
            jsonObject.put("last_exercise_time", SevenMinsPrefs.getLongPref(context, "last_exercise_time", 0L));
            putUpdateTime(context, jsonObject, "last_exercise_time");

            jsonObject.put("has_set_def_reminder", SevenMinsPrefs.getBooleanPref(context, "has_set_def_reminder", false));
            putUpdateTime(context, jsonObject, "has_set_def_reminder");

            jsonObject.put("split_14_days_challenge_current_day_index", ChallengeBase.getCurrentDayIndex(context, 100312L));
            putUpdateTime(context, jsonObject, "split_14_days_challenge_current_day_index");

            // Sends 4 when the goal was never set, while mergeData compares against -1.
            jsonObject.put("exercise_goal", SevenMinsPrefs.getIntPref(context, "exercise_goal", 4));
            putUpdateTime(context, jsonObject, "exercise_goal");

            jsonObject.put("exercise_goal_start_day_of_week", SevenMinsPrefs.getIntPref(context, "exercise_goal_start_day_of_week", 1));
            putUpdateTime(context, jsonObject, "exercise_goal_start_day_of_week");

            jsonObject.put("rest_time", SevenMinsPrefs.getRestTime(context));
            putUpdateTime(context, jsonObject, "rest_time");

            jsonObject.put("countin_time", SevenMinsPrefs.getCountInTime(context));
            putUpdateTime(context, jsonObject, "countin_time");

            jsonObject.put("keep_screen_on", SevenMinsPrefs.getBooleanPref(context, "keep_screen_on", true));
            putUpdateTime(context, jsonObject, "keep_screen_on");

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
