/*
 * Merges two JSON arrays of daily workout records, one from the cloud and one local, into a single
 * array. Each array is parsed into a map keyed by record date. mergeHistory joins the two maps and
 * writes new or changed records through WorkoutDao as it goes. merge then sorts the result by
 * record id and converts it back to JSON. Before the join, temporary type ids in local sets are
 * replaced from MyTrainingMerger's shared idMapping, which is then cleared, so that remap happens
 * only on the first merge after the mapping is filled.
 */
package app.sync;

import android.content.Context;

import training.DailyRecord;
import app.exercise2.DailyRecord2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.exercise2.WorkoutDao;
import app.training.TrainingPlanUtils;

public class HistoryMerger {
    private HistoryMerger() {
    }

    private static HistoryMerger instance = null;

    public static HistoryMerger getInstance() {
        if (instance == null)
            instance = new HistoryMerger();

        return instance;
    }

    /**
     * Builds a map keyed by date. Items that are not objects are skipped, and missing fields read
     * as 0 or null through the opt getters. When two items share a date, the later one replaces
     * the earlier. An exception stops the loop and returns whatever was parsed so far.
     */
    private Map<Long, DailyRecord> toHistoryMap(Context context, JSONArray data) {
        if (null == data) return new HashMap<>();

        Map<Long, DailyRecord> history = new HashMap<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (null == item) continue;

                DailyRecord record = new DailyRecord(context, item.optInt("_id"), item.optInt("uid"), item.optLong("date"),
                        item.optJSONArray("list"));
                history.put(record.date, record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * Keys each non-null set by its end value rather than an id, so two sets with the same end in
     * one record collapse to the later one. A null record or a null item list gives an empty map.
     */
    private Map<Long, DailyRecord2> getSetsById(DailyRecord record) {
        Map<Long, DailyRecord2> map = new HashMap<>();
        if (null != record) {
            ArrayList<DailyRecord2> sets = record.items;
            if (null != sets) {
                for (DailyRecord2 set : sets) {
                    if (null != set)
                        map.put(set.end, set);
                }
            }
        }

        return map;
    }

    /**
     * Returns an empty map if either side is null. Local records are kept, and cloud records fill
     * dates missing locally. On dates present in both, cloud sets whose end value is absent
     * locally are appended to the local record. For example, local sets ending at 10 and 20 and
     * cloud sets ending at 20 and 30 leave the local record with 10, 20 and 30.
     */
    private Map<Long, DailyRecord> mergeHistory(Context context, Map<Long, DailyRecord> cloudHistory, Map<Long, DailyRecord> localHistory) {
        Map<Long, DailyRecord> history = new HashMap<>();
        if (null == cloudHistory || null == localHistory)
            return history;

        // merge personal training id
        if (MyTrainingMerger.getInstance().idMapping.size() > 0) {
            DailyRecord localRecord;
            DailyRecord2 exercise;
            for (long date : localHistory.keySet()) {
                localRecord = localHistory.get(date);
                if (null == localRecord) continue;

                boolean save = false;
                Map<Long, DailyRecord2> sets = getSetsById(localRecord);
                for (long id : sets.keySet()) {
                    exercise = sets.get(id);
                    // Only temporary ids that have an entry in the mapping are rewritten, and the
                    // record is saved once if any set changed.
                    if (null != exercise && TrainingPlanUtils.isTempId(exercise.type)) {
                        Long newId = MyTrainingMerger.getInstance().idMapping.get(exercise.type);
                        if (null != newId) {
                            exercise.type = newId;
                            save = true;
                        }
                    }
                }
                if (save) {
                    WorkoutDao.saveWorkout(context, localRecord);
                }
                history.put(date, localRecord);
            }
            // Cleared after use so a later merge does not apply the same mapping again.
            MyTrainingMerger.getInstance().idMapping.clear();
        } else {
            history.putAll(localHistory);
        }

        DailyRecord cloudRecord, localRecord;
        for (long date : cloudHistory.keySet()) {
            if (!localHistory.containsKey(date)) {
                // local data has nothing for this date, just use cloud data instead.
                cloudRecord = cloudHistory.get(date);
                if (null != cloudRecord) {
                    // The cloud record's id is set to -1 before it is saved and kept, and that
                    // value also decides its place in merge's sort.
                    cloudRecord.recordId = -1;
                    WorkoutDao.saveWorkout(context, cloudRecord);
                    history.put(date, cloudRecord);
                }
            } else {
                cloudRecord = cloudHistory.get(date);
                localRecord = localHistory.get(date);
                if (null != cloudRecord && null != localRecord ) {
                    Map<Long, DailyRecord2> cloudSets = getSetsById(cloudRecord);
                    Map<Long, DailyRecord2> localSets = getSetsById(localRecord);
                    for (long id : cloudSets.keySet()) {
                        if (!localSets.containsKey(id)) {
                            DailyRecord2 ex = cloudSets.get(id);
                            if (null != ex)
                                localRecord.items.add(ex);
                        }
                    }
                }
                // The local record is saved on every shared date, whether or not a set was
                // appended.
                WorkoutDao.saveWorkout(context, localRecord);
                history.put(date, localRecord);
            }
        }

        return history;
    }

    /**
     * Records are ordered by ascending recordId, so ids 5, -1 and 3 come out as -1, 3, 5.
     * Cloud-only records, which carry -1, therefore come before any record with a larger id. On an
     * exception the error is logged to analytics, and the records already put into the array are
     * returned.
     */
    public JSONArray merge(Context context, JSONArray cloudData, JSONArray localData) {
        JSONArray mergedData = new JSONArray();
        try {
            Map<Long, DailyRecord> cloudHistory = toHistoryMap(context, cloudData);
            Map<Long, DailyRecord> localHistory = toHistoryMap(context, localData);
            Map<Long, DailyRecord> mergedHistory = mergeHistory(context, cloudHistory, localHistory);

            ArrayList<DailyRecord> records = new ArrayList<>();
            for (long date : mergedHistory.keySet()) {
                DailyRecord record = mergedHistory.get(date);
                if (null != record)
                    records.add(record);
            }

            // sort the records by record id
            Collections.sort(records, new Comparator<DailyRecord>() {
                @Override
                public int compare(DailyRecord o1, DailyRecord o2) {
                    int result = 0;
                    if (null != o1 && null != o2)
                        result = Integer.compare(o1.recordId, o2.recordId);

                    return result;
                }
            });

            for (DailyRecord r : records) {
                if (null == r) continue;
                mergedData.put(r.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logEvent(context, "MergeDataProcess", "MergeHistoryUtil merge 出现异常：" + String.valueOf(e.getClass()) + ";" + e.getMessage());
        }

        return mergedData;
    }
}
