/*
 * Merges local and remote weight records, given as JSON arrays of objects with date, weight,
 * height and timeStamp, keyed by date. Local records go in first. A remote record is taken when
 * its date is new or when its timeStamp is strictly later, and each record taken this way is saved
 * through WeightStatsRepository. The merged records are sorted by date and serialized back with
 * the same four field names.
 */
package app.sync;

import android.content.Context;

import app.exercise2.MeasurementRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.exercise2.WeightStatsRepository;

public class WeightDataMerger {

    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static WeightDataMerger instance;

    private WeightDataMerger() {
    }

    public static WeightDataMerger getInstance() {
        if (instance == null) {
            instance = new WeightDataMerger();
        }
        return instance;
    }

    /**
     * Elements with the same date collapse into one, and the later element wins. Missing weight or
     * height become 0, and missing date or timeStamp become 0 through optLong, so every record
     * without a date shares key 0.
     */
    private HashMap<Long, MeasurementRange> parseRecords(JSONArray arr) {
        //用map把冲突的过滤掉
        HashMap<Long, MeasurementRange> map = new HashMap<>();
        if (arr == null)
            return map;
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj == null) {
                    continue;
                }

                long date = obj.optLong("date");
                double weight = obj.optDouble("weight", 0);
                double height = obj.optDouble("height", 0);
                long timeStamp = obj.optLong("timeStamp");

                MeasurementRange record = new MeasurementRange(height, weight, date, timeStamp);
                map.put(date, record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public JSONArray merge(Context context, JSONArray remoteArr, JSONArray localArr) {
        JSONArray result = new JSONArray();
        try {
            // An empty or null remote array with a non-empty local array returns the local array
            // as it is, saving nothing. If both are empty, the code below runs and returns an
            // empty array.
            if ((remoteArr == null || remoteArr.length() == 0) && (localArr != null && localArr.length() > 0))
                return localArr;

            //体重记录
            HashMap<Long, MeasurementRange> remoteList = parseRecords(remoteArr);
            HashMap<Long, MeasurementRange> localList = parseRecords(localArr);

            HashMap<Long, MeasurementRange> mergeList = new HashMap<>();
            //先把本地的数据全部加到结果列表里
            mergeList.putAll(localList);
            //再根据远程的是否存在，不存在的加进来。
            for (long key : remoteList.keySet()) {
                if (mergeList.containsKey(key)) {
                    //远端数据比本地新，替换
                    MeasurementRange remoteRecord = remoteList.get(key);
                    MeasurementRange localRecord = localList.get(key);
                    // endMillis is the field written back out as timeStamp. Equal values keep
                    // local. Example: local 1000 and remote 2000 take the remote record.
                    if (remoteRecord == null || localRecord == null || remoteRecord.endMillis <= localRecord.endMillis) {
                        continue;
                    }
                    mergeList.put(key, remoteList.get(key));
                } else {//不存在，加到列表里，并且存储
                    MeasurementRange remoteRecord = remoteList.get(key);
                    if (remoteRecord == null) {
                        continue;
                    }
                    mergeList.put(key, remoteList.get(key));
                }
                MeasurementRange r = mergeList.get(key);
                // Reached only for a new or winning remote record. Records that exist only locally
                // are not saved again.
                WeightStatsRepository.saveRecord(context, r);
            }

            ArrayList<MeasurementRange> list = new ArrayList<>();
            for (Long key : mergeList.keySet()) {
                MeasurementRange record = mergeList.get(key);
                if (record != null)
                    list.add(record);
            }
            //重新排序
            Collections.sort(list, new Comparator<MeasurementRange>() {
                @Override
                public int compare(MeasurementRange o1, MeasurementRange o2) {
                    if (o1 == null || o2 == null)
                        return 0;
                    return Long.compare(o1.startMillis, o2.startMillis);
                }
            });

            for (MeasurementRange record : list) {
                if (record != null) {
                    result.put(new JSONObject()
                            .put("date", record.startMillis)
                            .put("weight", record.maximum)
                            .put("height", record.minimum)
                            .put("timeStamp", record.endMillis)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The result may already hold the records appended before the exception, and it is
            // returned in that state.
            Analytics.logEvent(context, "MergeDataProcess", "MergeWeightDataUtil merge 异常：" + e.getClass() + ";" + e.getMessage());
        }
        return result;
    }
}
