/*
 * Merges user-plan JSON objects in which each plan key holds an array and "<key>_UPT" holds its
 * update time. Both sides are paired into PlanEntry maps, and local entries are kept unless the
 * remote entry for the same key is strictly newer. The merged entries are written into a new JSON
 * object and into SevenMinsPrefs, then workout caches are cleared.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import analytics.Analytics;

import app.common.WorkoutManager;
import app.common.WorkoutHelper;

import org.json.JSONObject;

import app.exercise2.SevenMinsPrefs;

public class UserPlanMerger {

    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static UserPlanMerger instance;

    private UserPlanMerger() {
    }

    public static UserPlanMerger getInstance() {
        if (instance == null) {
            instance = new UserPlanMerger();
        }
        return instance;
    }

    /**
     * Example: {"a": [...], "a_UPT": 5} yields one entry "a" with updatedAt 5 and that array. A
     * key without a "_UPT" partner gets updatedAt 0, and a "_UPT" key without an array leaves
     * records null. optJSONArray also gives null for a value that is not an array. replace strips
     * every "_UPT" in the key, not only a trailing one.
     */
    private HashMap<String, PlanEntry> parseEntries(JSONObject obj) {
        HashMap list = new HashMap<String, PlanEntry>();
        if (obj == null) {
            return list;
        }
        //以去掉_UPT后的key配对数据和更新时间
        try {
            Iterator<String> it = obj.keys();

            while (it.hasNext()) {
                String key = it.next();
                if (key == null) {
                    continue;
                }
                if (key.contains("_UPT")) {
                    String planKey = key.replace("_UPT", "");

                    PlanEntry e = (PlanEntry) list.get(planKey);
                    if (e == null) {
                        e = new PlanEntry();
                        list.put(planKey, e);
                    }
                    e.key = planKey;
                    e.updatedAt = obj.optLong(key);
                } else {
                    PlanEntry e = (PlanEntry) list.get(key);
                    if (e == null) {
                        e = new PlanEntry();
                        list.put(key, e);
                    }

                    e.key = key;
                    e.records = obj.optJSONArray(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An entry with updatedAt 0 writes no time. An entry with null or "[]" records puts no array
     * in the result and makes no prefs write for that key. An exception inside the loop also skips
     * the cache clearing, which shares the same try block.
     */
    private JSONObject saveEntries(Context context, HashMap<String, PlanEntry> saveList) {
        JSONObject obj = new JSONObject();
        try {
            if (saveList != null) {
                for (String key : saveList.keySet()) {
                    PlanEntry e = saveList.get(key);
                    if (e == null)
                        continue;
                    if (e.updatedAt != 0) {
                        obj.put(key + "_UPT", e.updatedAt);
                        SevenMinsPrefs.setUpdateTimestamp(context, key, e.updatedAt + "");
                    }
                    if (e.records != null && !TextUtils.equals(e.records.toString(), "[]")) {
                        obj.put(key, e.records);
                        SevenMinsPrefs.putExerciseString(context, key, e.records.toString());
                    }
                }
            }

            //清除缓存
            WorkoutHelper.workoutCache.clear();
            WorkoutManager.getInstance().clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * A null remote with non-null local returns local untouched and saves nothing. If both are
     * null, both maps are empty, so an empty object is returned and the caches are still cleared.
     */
    public JSONObject merge(Context context, JSONObject remoteObj, JSONObject localObj) {
        //远程没有数据时直接返回本地数据
        if (remoteObj == null && localObj != null) {
            return localObj;
        }

        try {
            HashMap<String, PlanEntry> remoteList = parseEntries(remoteObj);
            HashMap<String, PlanEntry> localList = parseEntries(localObj);

            HashMap<String, PlanEntry> mergeList = new HashMap<>();
            mergeList.putAll(localList);

            for (String key : remoteList.keySet()) {
                // The whole remote entry replaces the local one, records included, even if its
                // records are null. A remote key without "_UPT" has 0 and never beats a local
                // time. Example: local 200 and remote 300 means the remote entry wins, while equal
                // times keep local.
                if (mergeList.containsKey(key)) {//本地存在
                    PlanEntry remoteEntry = remoteList.get(key);
                    PlanEntry localEntry = localList.get(key);
                    //远端更新时间比本地新，以远端为准
                    if (remoteEntry != null && localEntry != null && remoteEntry.updatedAt > localEntry.updatedAt) {
                        mergeList.put(key, remoteEntry);
                    }
                } else {//本地不存在指定key，加入远端数据
                    PlanEntry e = remoteList.get(key);
                    if (e == null) {
                        continue;
                    }
                    mergeList.put(key, e);
                }
            }

            // Every merged entry is written back to prefs, including local entries that did not
            // change.
            return saveEntries(context, mergeList);
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logEvent(context, "MergeDataProcess", "MergeUserPlanUtil merge 出现异常:" + e.getClass() + ";" + e.getMessage());
        }

        // Reached only when an exception was caught above.
        return new JSONObject();
    }
}
