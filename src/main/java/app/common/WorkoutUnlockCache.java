/*
 * Tracks which workouts were unlocked on the current day, stored as a JSON array under the
 * preference has_unlock_workout_today. The shared instance keeps an id-to-unlock-time map. Each
 * check or mark first reloads the map from preferences, and the reload keeps only records whose
 * time falls on today. markUnlocked runs load, put and save in that order, so records from earlier
 * days are dropped from storage on the next save. For split challenges the id includes the
 * selected day index, so each day of such a challenge unlocks separately.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;

public class WorkoutUnlockCache {
    private static WorkoutUnlockCache _instance = null;
    private HashMap<String, Long> unlocks = new HashMap<>();

    private WorkoutUnlockCache() {
    }

    /**
     * The instance is created on the first call and shared by every later caller.
     */
    public static WorkoutUnlockCache getInstance() {
        if (_instance == null)
            _instance = new WorkoutUnlockCache();
        return _instance;
    }

    /**
     * Reloads from preferences before checking, so a record from an earlier day reads as locked.
     */
    public boolean isUnlockedToday(Context context, long workoutId) {
        String id = getUnlockId(context, workoutId);
        loadUnlocks(context);
        return unlocks.containsKey(id);
    }

    /**
     * Writes each entry as {"time","id"} and replaces the whole stored array.
     */
    public void saveUnlocks(Context context) {
        JSONArray array = new JSONArray();
        try {
            Set<String> set = unlocks.keySet();
            for (String u : set) {
                long time = unlocks.get(u);
                array.put(new UnlockRecord(u, time).toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SevenMinsPrefs.setStringPref(context, "has_unlock_workout_today", array.toString());
    }

    public void markUnlocked(Context context, long workoutId) {
        String id = getUnlockId(context, workoutId);
        loadUnlocks(context);
        unlocks.put(id, System.currentTimeMillis());
        saveUnlocks(context);
    }

    private String getUnlockId(Context context, long workoutId) {
        // Workout 12 gives "12". If it is a split challenge with selected day 3, it gives "12_3".
        String id = "" + workoutId;
        if (WorkoutHelper.isSplitChallenge(workoutId)) {
            id += "_" + ChallengeBase.getSelectedDayIndex(context, workoutId);
        }
        return id;
    }

    private HashMap<String, Long> loadUnlocks(Context context) {
        String str = SevenMinsPrefs.getStringPref(context, "has_unlock_workout_today", "");
        // An empty pref leaves the in-memory map as it is. Otherwise the map is cleared and
        // rebuilt, and malformed JSON stops the loop while keeping the entries parsed so far.
        if (!TextUtils.isEmpty(str)) {
            try {
                unlocks.clear();
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    UnlockRecord record = new UnlockRecord().fromJson(jo);
                    Date unlockDate = new Date(record.unlockTime);
                    Date today = new Date(System.currentTimeMillis());
                    if (DateUtils.isSameDay(today, unlockDate)) {
                        unlocks.put("" + record.unlockId, record.unlockTime);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return unlocks;
    }

    /**
     * One stored unlock in the JSON form {"time": millis, "id": text}. As a non-static inner
     * class, it needs an enclosing cache instance.
     */
    public class UnlockRecord {
        public long unlockTime;
        public String unlockId;

        public UnlockRecord(String id, long time) {
            unlockId = id;
            unlockTime = time;
        }

        public UnlockRecord() {
        }

        public JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("time", unlockTime);
                jo.put("id", unlockId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        /**
         * Missing fields read as 0 and "", and a null object leaves the fields as they were.
         */
        public UnlockRecord fromJson(JSONObject jo) {
            if (jo != null) {
                unlockTime = jo.optLong("time");
                unlockId = jo.optString("id");
            }
            return this;
        }
    }
}
