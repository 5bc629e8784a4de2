/*
 * Reconciles a remote copy of the settings with the local copy, writes the winning values into the
 * app's preferences, and builds the JSON that represents the current settings. startSync checks
 * the network and the login, then hands a sync to SyncManager and reports its stages through
 * EventDispatcher events, toasts and analytics. mergeConfig parses both JSON texts into the
 * remoteJson and localJson fields, which readNewerValue and isFlagSet then read, so those fields
 * must be set before either helper runs. The chosen values are collected in mergedJson.
 * exportSettings only reads preferences and pairs each value with a companion entry from
 * putCurrentValue.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import app.exercise2.DailyRecord;
import app.exercise2.DailyRecord2;
import app.analytics.GameEvents;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.login.LoginUtils;
import app.reminder.ReminderScheduler;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;
import app.stats.WorkoutDatabase;
import app.sync2.SyncManager;
import app.sync2.SyncController;
import app.util3.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import stretching.stretch.exercises.back.R;

import app.config.ConfigLoader;
import app.tracking.StatsLoader;
import app.device.NetworkUtil;
import app.device.DeviceInfo;
import app.bus.EventDispatcher;
import app.events.ExerciseEvent;

/**
 * Merges remote and local settings and exports the current settings as JSON.
 */

public class SettingsSync {

    /**
     * Created lazily by getInstance on first use; the constructor is private, so every caller
     * shares this one object and its three JSON fields.
     */
    private static SettingsSync instance;

    /**
     * Appended to a preference key to form its companion key. In mergeConfig that companion entry
     * is read with optLong as a modification timestamp, so a missing or non-numeric companion
     * counts as 0.
     */
    private final String keySuffix = StringDecoder.decode("", "");

    /**
     * Replaced on each mergeConfig call that gets non-empty remote text, and read by
     * readNewerValue and isFlagSet.
     */
    private JSONObject remoteJson = new JSONObject();
    private JSONObject localJson = new JSONObject();
    /**
     * Collects the merge result: each chosen value, plus the timestamp of the side it came from,
     * which readNewerValue records.
     */
    private JSONObject mergedJson = new JSONObject();


    private SettingsSync() { }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SettingsSync getInstance() {
        if (instance == null) {
            instance = new SettingsSync();
        }

        return instance;
    }

    /**
     * Chooses a pair of decoder arguments from the current login type and decodes them. Any login
     * type other than the two listed returns an empty string at once, without decoding. The result
     * prefixes the text of the sync result toasts.
     */
    public static String getProviderKey() {
        String first;
        String second;

        switch (LoginUtils.getLoginType()) {
            case GOOGLE:
                first = "";
                second = "";
                break;
            case FACEBOOK:
                first = "";
                second = "";
                break;
            default:
                return "";
        }

        return StringDecoder.decode(first, second);
    }

    /**
     * If one of the flag (remoteJson, localJson) is true then result is also true
     * @param key preference name
     * @return true if one of two versions is true
     */
    private boolean isFlagSet(String key) {
        try {
            // A missing key counts as false, so the merged flag is false only if neither side
            // holds true; for example, remote true and local false gives true. A value that
            // getBoolean cannot read as a boolean throws JSONException, and the catch then returns
            // false for the whole flag, even if the other side was true.
            final boolean rr = remoteJson.has(key) && remoteJson.getBoolean(key);
            final boolean rl = localJson.has(key) && localJson.getBoolean(key);
            return rr || rl;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Read value depending on updated timestamp
     * @param key     regular preference name (without Suffix)
     * @param type    class type which will be returned
     * @param <T>     type
     * @return value or null
     */
    private <T> T readNewerValue(Context context, String key, Class<T> type) {
        try {
            // Compares the two companion timestamps. optLong yields 0 when a timestamp is absent,
            // so a side without one loses to any side with a positive one. For example, remote
            // 1700 and local 1500 picks remote and records 1700 in mergedJson. Equal values,
            // including both 0, pick local.
            final long lastRemoteModified = remoteJson.optLong(key + keySuffix);
            final long lastLocalModified = localJson.optLong(key + keySuffix);

            if (lastRemoteModified > lastLocalModified) {
                // we should use remote value and copy to the local json
                mergedJson.put(key + keySuffix, lastRemoteModified);

                // Only String, Integer, Long, Boolean and Float are handled; any other type falls
                // through the chain and the method returns null. A Float is read with getDouble
                // and narrowed.
                if (String.class.equals(type)) {
                    return type.cast(remoteJson.getString(key));
                } else if (Integer.class.equals(type)) {
                    return type.cast(new Integer(remoteJson.getInt(key)));
                } else if (Long.class.equals(type)) {
                    return type.cast(new Long(remoteJson.getLong(key)));
                } else if (Boolean.class.equals(type)) {
                    return type.cast(new Boolean(remoteJson.getBoolean(key)));
                } else if (Float.class.equals(type)) {
                    return type.cast(new Float(remoteJson.getDouble(key)));
                }

            } else {
                // local value should to be used in any case,
                // let say if both modified dates are the same
                mergedJson.put(key + keySuffix, lastLocalModified);

                // If the key is missing from the local JSON, the getter throws JSONException, and
                // the method returns null. By then mergedJson has already received the timestamp.
                if (String.class.equals(type)) {
                    return type.cast(localJson.getString(key));
                } else if (Integer.class.equals(type)) {
                    return type.cast(new Integer(localJson.getInt(key)));
                } else if (Long.class.equals(type)) {
                    return type.cast(new Long(localJson.getLong(key)));
                } else if (Boolean.class.equals(type)) {
                    return type.cast(new Boolean(localJson.getBoolean(key)));
                } else if (Float.class.equals(type)) {
                    return type.cast(new Float(localJson.getDouble(key)));
                }
            }

        } catch (JSONException ex) {
            // A missing key or a value that the getter cannot convert ends here, and the null
            // return tells the caller that no value was read.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Puts the stored preference value for the key into the given JSON under the suffixed key
     * @param mergedJson destination JSON
     * @param key         SharedPreferences key
     */
    private void putCurrentValue(Context context, JSONObject mergedJson, String key) {
        try {
            // Prefs.getValue supplies whatever is stored for the key. Any exception from the read
            // or the put is swallowed, which leaves that companion entry out of the JSON.
            final Object currentValue = Prefs.getValue(context, key);
            mergedJson.put(key + keySuffix, currentValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Starts a sync of the user data when the user is logged in */

    public static void startSync(final Context context) {
        // Both loaders run before the network check, so they also run when the sync is then
        // abandoned for lack of a connection.
        ConfigLoader.load(context);

        StatsLoader.load(context);

        // no network connection: show an error and stop
        if (!NetworkUtil.isOnline(context)) {
            // Uses the app's network error string. No ExerciseEvent is posted on this early
            // return, so event listeners get no notice of it.
            Toast.makeText(context, context.getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // When no user is logged in, nothing happens past this point and no event is posted.
            if (LoginUtils.isLoggedIn()) {
                GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ToastHelper.showMessage(context, StringDecoder.decode("", ""), "");

                // Configured before syncUserData is called, so the sync starts with the current
                // debug setting already applied.
                SyncController.INSTANCE.configure(AppConfig.debugMode);
                // The callback reports each stage as an ExerciseEvent on the default
                // EventDispatcher: START from onStart, SUCCESS from onSuccess and FAILURE from
                // onFailure. Listeners can therefore follow the sync without holding a reference
                // to it.
                SyncManager.INSTANCE.syncUserData(context, SyncTask.class, new SyncManager.SyncCallback() {
                    @Override
                    public void onSuccess() {
                        GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                        // The toast text joins the provider key, a decoded string and the device
                        // information.
                        ToastHelper.showMessage(context,
                                StringDecoder.decode("", ""),
                                getProviderKey() + StringDecoder.decode("", "") + DeviceInfo.getDeviceInfo(context));

                        EventDispatcher.getDefault().post(new ExerciseEvent(ExerciseEvent.Status.SUCCESS));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                        ToastHelper.showMessage(context,
                                StringDecoder.decode("", ""),
                                getProviderKey() + StringDecoder.decode("", "") + DeviceInfo.getDeviceInfo(context));

                        EventDispatcher.getDefault().post(new ExerciseEvent(ExerciseEvent.Status.FAILURE));

                        // The exception passed in may be null, so its class and message are logged
                        // only when one was given.
                        if (e != null) {
                            GameEvents.logCustomEvent(context,
                                    StringDecoder.decode("", ""), e.getClass() + StringDecoder.decode("", "") + e.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        EventDispatcher.getDefault().post(new ExerciseEvent(ExerciseEvent.Status.START));
                    }
                });
            }
        }
        catch (Exception e) {
            // An exception thrown while starting the sync is only printed; no FAILURE event is
            // posted from here.
            e.printStackTrace();
        }

    }

    /**
     * Work with received remote config. Update all local preferences in a way that already
     * stored newer values will not be overriden with older remote values
     * @param remoteText remote configuration
     * @param localText local configuration
     * @return merged JSON string, localText if remoteText is empty, or an empty string on error
     */
    public String mergeConfig(final Context context, String remoteText, String localText) {
        try {
            // The analytics event is logged before the empty check, so it is recorded even when no
            // merge happens.
            GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            // TextUtils.isEmpty treats null and the empty string alike. In that case the local
            // text is returned unchanged, and neither the preferences nor the JSON fields are
            // touched.
            if (TextUtils.isEmpty(remoteText)) {
                // if remoteJson is empty then we have noting to merge and should use local data
                return localText;
            }

            // Both fields must be replaced before the readNewerValue and isFlagSet calls below,
            // which read them. Text that cannot be parsed throws JSONException and sends control
            // to the catch at the end.
            remoteJson = new JSONObject(remoteText);
            localJson = new JSONObject(localText);

            // PrefsJsonMerger combines the two whole objects with mergeMaxValues, and the result
            // is stored under a single key.
            mergedJson.put(StringDecoder.decode("", ""), PrefsJsonMerger.INSTANCE.mergeMaxValues(context, remoteJson, localJson));

            // Each block below follows the same pattern: pick the newer or flagged value, record
            // it in mergedJson, then write it to preferences only when it differs from what is
            // stored. Nothing is rolled back, so preferences written before a later step throws
            // keep their new values.
            final String rtValue = readNewerValue(context, StringDecoder.decode("", ""), String.class);

            mergedJson.put(StringDecoder.decode("", ""), rtValue);

            final String currValue = Prefs.getString(context, StringDecoder.decode("", ""), "");
            // TextUtils.equals treats two nulls as equal. Alarms are reset only when this string
            // actually changed, so an unchanged value does not reschedule reminders.
            if (!TextUtils.equals(rtValue, currValue)) {
                Prefs.putString(context, StringDecoder.decode("", ""), rtValue);
                ReminderScheduler.getInstance().resetAlarms(context);
            }

            final float rfValue = readNewerValue(context, StringDecoder.decode("", ""), Float.class);
            mergedJson.put(StringDecoder.decode("", ""), rfValue);

            // The stored value is read through a dedicated getter, while the write goes through
            // putFloat with a decoded key.
            if (rfValue != Prefs.getSavedFloat(context)) {
                Prefs.putFloat(context, StringDecoder.decode("", ""), rfValue);
            }

            // Flags are merged with isFlagSet instead of timestamps, so a flag that is true on
            // either side stays true after the merge.
            final boolean brValue = isFlagSet(StringDecoder.decode("", ""));
            mergedJson.put(StringDecoder.decode("", ""), brValue);

            // With false as the unset default, a merged false causes no write when the preference
            // was never stored.
            if (brValue != Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
                Prefs.putBoolean(context, StringDecoder.decode("", ""), brValue);
            }

            final boolean bri = isFlagSet(StringDecoder.decode("", ""));
            mergedJson.put(StringDecoder.decode("", ""), bri);
            if (bri != Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
                Prefs.putBoolean(context, StringDecoder.decode("", ""), bri);
            }

            final boolean briz = isFlagSet(StringDecoder.decode("", ""));
            mergedJson.put(StringDecoder.decode("", ""), briz);
            if (briz != Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
                Prefs.putBoolean(context, StringDecoder.decode("", ""), briz);
            }

            // The boxed result is unboxed into a primitive here, and compared as a number with the
            // stored value.
            final int niValue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), niValue);

            if (niValue != Prefs.getSavedInt(context)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), niValue);
            }

            final float rimValue = readNewerValue(context, StringDecoder.decode("", ""), Float.class);
            mergedJson.put(StringDecoder.decode("", ""), rimValue);

            if (rimValue != Prefs.getFloatValue(context)) {
                Prefs.putFloat(context, StringDecoder.decode("", ""), rimValue);
            }

            final int axValue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), axValue);

            if (axValue != Prefs.getIntValue(context)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), axValue);
            }

            final int alValue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), alValue);
            // The stored value defaults to 1 when unset, so a merged 1 on a fresh install is not
            // written.
            if (alValue != Prefs.getInt(context, StringDecoder.decode("", ""), 1)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), alValue);
            }

            final long aitimemillis = readNewerValue(context, StringDecoder.decode("", ""), Long.class);
            mergedJson.put(StringDecoder.decode("", ""), aitimemillis);

            // default: 1 January 1990, 00:00:00.000
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so this moment depends on
            // the zone. DateUtils.getDayStart is then applied to it. The value only decides
            // whether the merged time differs from an unset preference.
            calendar.set(Calendar.YEAR, 1990);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long defaultDate = DateUtils.getDayStart(calendar.getTimeInMillis());

            // longValue makes this a comparison of primitives, so two equal times are never
            // treated as different objects.
            if (aitimemillis != Prefs.getLong(context, StringDecoder.decode("", ""), Long.valueOf(defaultDate)).longValue()) {
                Prefs.putLong(context, StringDecoder.decode("", ""), aitimemillis);
            }

            final long aurvalue = readNewerValue(context, StringDecoder.decode("", ""), Long.class);
            mergedJson.put(StringDecoder.decode("", ""), aurvalue);
            // An unset preference reads as 0 here, so a merged 0 is not written.
            if (aurvalue != Prefs.getLong(context, StringDecoder.decode("", ""), Long.valueOf(0L)).longValue()) {
                Prefs.putLong(context, StringDecoder.decode("", ""), aurvalue);
            }

            final boolean bpva = isFlagSet(StringDecoder.decode("", ""));
            mergedJson.put(StringDecoder.decode("", ""), bpva);
            if (bpva != Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
                Prefs.putBoolean(context, StringDecoder.decode("", ""), bpva);
            }

            final int uzvalue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), uzvalue);
            // This progress is kept by ChallengeProgress rather than Prefs. On a change it is set
            // and then marked updated, both with the same 100312 argument that exportSettings
            // reads.
            if (uzvalue != ChallengeProgress.getProgress(context, 100312L)) {
                ChallengeProgress.setProgress(context, uzvalue, 100312L);
                ChallengeProgress.markUpdated(context, 100312L);
            }

            final int userlvalue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), userlvalue);
            // With -1 as the unset default, any merged value other than -1 is written on a fresh
            // install.
            if (userlvalue != Prefs.getInt(context, StringDecoder.decode("", ""), -1)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), userlvalue);
            }

            final int envalue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), envalue);
            if (envalue != Prefs.getInt(context, StringDecoder.decode("", ""), -1)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), envalue);
            }

            final int rcvalue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), rcvalue);
            if (rcvalue != Prefs.getCounter(context)) {
                Prefs.putInt(context, StringDecoder.decode("", ""), rcvalue);
            }

            final int rilvalue = readNewerValue(context, StringDecoder.decode("", ""), Integer.class);
            mergedJson.put(StringDecoder.decode("", ""), rilvalue);
            // Written through Prefs.setLevel and read through Prefs.getLevel, the same accessor
            // pair that exportSettings uses.
            if (rilvalue != Prefs.getLevel(context)) {
                Prefs.setLevel(context, rilvalue);
            }

            final boolean bvalue = readNewerValue(context, StringDecoder.decode("", ""), Boolean.class);
            mergedJson.put(StringDecoder.decode("", ""), bvalue);
            // Unlike the flags above, this boolean is merged by timestamp, and its unset default
            // is true.
            if (bvalue != Prefs.getBoolean(context, StringDecoder.decode("", ""), true)) {
                Prefs.putBoolean(context, StringDecoder.decode("", ""), bvalue);
            }

            // totals over all stored workouts

            long allTime = 0;
            int allCount = 0;

            // These totals are recomputed from the workout database rather than merged. For
            // example, records whose computeDuration values are 300 and 450, and whose non-null
            // items hold 3 and 2 exercises, give allTime 750 and allCount 5. A null list leaves
            // both totals at 0.
            List<DailyRecord> list = WorkoutDatabase.getAllWorkouts(context, true);
            if (list != null) {
                for (DailyRecord record : list) {
                    if (record != null) {
                        allTime += record.computeDuration();

                        for (DailyRecord2 item : record.getItems()) {
                            if (item != null) {
                                allCount += item.exercises.size();
                            }
                        }
                    }
                }
            }

            // Written unconditionally and only to preferences. They are not added to mergedJson,
            // so the returned string does not contain them.
            Prefs.putLong(context, StringDecoder.decode("", ""), allTime);
            Prefs.putInt(context, StringDecoder.decode("", ""), allCount);

            // The result holds every entry added to mergedJson, including the timestamps that
            // readNewerValue put there.
            return mergedJson.toString();

        } catch (Exception e) {
            // Logging the failure is itself guarded, so an analytics error cannot escape. Either
            // way the method falls through and returns an empty string.
            try {
                GameEvents.logCustomEvent(context,
                        StringDecoder.decode("", ""), String.valueOf(e.getClass()) + " " + e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Exports the current settings
     * @return JSON string
     */
    public String exportSettings(Context context) {

        // Filled in two separate try blocks, so a failure reading the merger output does not stop
        // the individual settings from being exported.
        JSONObject jResult = new JSONObject();

        try {
            jResult.put(StringDecoder.decode("", ""), PrefsJsonMerger.INSTANCE.readAllAsJson(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each setting is written with its current value, then putCurrentValue adds a
            // companion entry under the key passed to it with keySuffix appended. A JSONException
            // stops the remaining puts, and the partly filled object is still returned.
            jResult.put(StringDecoder.decode("", ""), Prefs.getString(context, StringDecoder.decode("", ""), ""));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            // Read through getSavedFloat, the same getter mergeConfig compares against.
            jResult.put(StringDecoder.decode("", ""), Prefs.getSavedFloat(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getBoolean(context, StringDecoder.decode("", ""), false));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getBoolean(context, StringDecoder.decode("", ""), false));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getBoolean(context, StringDecoder.decode("", ""), false));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getSavedInt(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getFloatValue(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getIntValue(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getInt(context, StringDecoder.decode("", ""), 1));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));

            // default: 1 January 1990, 00:00:00.000
            Calendar calendar = Calendar.getInstance();
            // Built the same way as in mergeConfig, so an unset date preference exports the same
            // default that the merge compares against.
            calendar.set(Calendar.YEAR, 1990);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long defaultDate = DateUtils.getDayStart(calendar.getTimeInMillis());

            jResult.put(StringDecoder.decode("", ""), Prefs.getLong(context, StringDecoder.decode("", ""),
                    Long.valueOf(defaultDate)));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getLong(context, StringDecoder.decode("", ""), Long.valueOf(0L)));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getBoolean(context, StringDecoder.decode("", ""), false));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            // Progress comes from ChallengeProgress with the same 100312 argument used in
            // mergeConfig.
            jResult.put(StringDecoder.decode("", ""), ChallengeProgress.getProgress(context, 100312L));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            // The getters' defaults decide what is exported for settings that were never stored.
            jResult.put(StringDecoder.decode("", ""), Prefs.getInt(context, StringDecoder.decode("", ""), 4));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getInt(context, StringDecoder.decode("", ""), 1));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getCounter(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getLevel(context));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));
            jResult.put(StringDecoder.decode("", ""), Prefs.getBoolean(context, StringDecoder.decode("", ""), true));
            putCurrentValue(context, jResult, StringDecoder.decode("", ""));

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Returned even when parts failed; any entries added before a failure remain in the
        // string.
        return jResult.toString();
    }
}
