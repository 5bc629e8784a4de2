/*
 * Syncs the last training time of each exercise, stored in SevenMinsPrefs under keys with the
 * last_exercise_time_by_workout_type prefix. collectTimes snapshots those prefs into a JSON
 * object, and parseTimes turns such an object back into a map. mergeTimes joins the cloud and
 * local snapshots taken from the last_exercise_time_all field, keeping the later time for each
 * key.
 */
package app.sync;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.exercise2.SevenMinsPrefs;

/**
 * 动作最近一次训练时间同步
 */
public final class LastExerciseTimes {
    public static final LastExerciseTimes INSTANCE = new LastExerciseTimes();

    private LastExerciseTimes() {}

    /**
     * 解析JsonObject，将其中的动作最近一次训练时间转化为map数据返回
     * @param jsonObject JsonObject对象
     * @return Map<String, Long> - Map对象，格式为Map<动作id, 最近一次训练时间>
     *         如jsonObject为空， 返回空map
     */
    public final Map<String, Long> parseTimes(JSONObject jsonObject) {
        Map<String, Long> map = new LinkedHashMap<>();
        if (jsonObject == null) return map;
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optLong yields 0 for values that are not numbers, and the LinkedHashMap keeps the
            // iteration order of keys().
            map.put(key, jsonObject.optLong(key));
        }
        return map;
    }

    /**
     * 获取当前时间点所有动作最近一次训练时间, 并构建为JsonObject对象返回
     * @param context Context对象
     * @return JsonObject对象，格式见parseTimes方法
     */
    public final JSONObject collectTimes(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // 获取所有记录动作最近一次训练的数据
        final Map<String, ?> spMap = SevenMinsPrefs.getSevenMinsPrefs(context).getAll();
        for (Map.Entry<String, ?> entry : spMap.entrySet()){
            String key = entry.getKey();
            Object v = entry.getValue();
            // key为动作最近训练时间命名格式，且value不为null
            if (key.startsWith( "last_exercise_time_by_workout_type") && v != null){
                // 存储动作id及其最近一次训练时间
                jsonObject.put(key, Long.parseLong(v.toString()));
            }
        }
        return jsonObject;
    }

    /**
     * 合并两次动作训练时间，并更新sp中值
     * @param context Context
     * @param cloudData 最新云端数据
     * @param localData 最新本地数据
     * @return 合并后的所有动作最后训练时间数据
     *      - map中无数据或无last_exercise_time_all字段，返回空jsonObject
     */
    public final  JSONObject mergeTimes(Context context, JSONObject cloudData, JSONObject localData) throws JSONException {
        JSONObject tempJsonObj = new JSONObject();
        if (context == null) return tempJsonObj;
        // 获取云端最新动作最后训练时间
        JSONObject cloudTimes = cloudData != null ? cloudData.optJSONObject("last_exercise_time_all") : null;
        // 获取本地最新动最后训练时间
        JSONObject localTimes = localData != null ? localData.optJSONObject("last_exercise_time_all") : null;
        // 云端为空时以本地数据为merge最终结果，本地为空时返回空对象
        if (cloudTimes == null && localTimes != null) return localTimes;
        if (localTimes == null) return tempJsonObj;

        // 分析本地数据，以对照云端数据中有，本地无的动作
        Map<String, Long> localMap = parseTimes(localTimes);
        // 分析云端数据，并补充进本地数据中
        Map<String, Long> cloudMap = parseTimes(cloudTimes);
        // 遍历云端数据，合并进本地数据中
        for (Map.Entry<String, Long> entry : cloudMap.entrySet()){
            String key = entry.getKey();
            long value = entry.getValue();
            // 不存云端存在，本地不存在的动作数据，进行数据添加
            if (!localMap.containsKey(key)){
                localMap.put(key, value);
                SevenMinsPrefs.getSevenMinsPrefs(context).edit().putLong(key, value).apply();
            } else {
                // local map中保持不同端上动作最后训练时间的较大值
                long localV = localMap.get(key) == null ? 0 : localMap.get(key);
                localMap.put(key, Math.max(value, localV));
            }
        }

        // 写入本地数据最终merge后的值
        for (Map.Entry<String, Long> entry : localMap.entrySet()){
            tempJsonObj.put(entry.getKey(), entry.getValue());
        }
        return tempJsonObj;
    }
}
