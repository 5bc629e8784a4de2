/*
 * Merges local and remote training-plan records, each a JSON object holding an array under
 * TrainingPlanUtils.detailListKey, into one map keyed by createTime. Local records go in first,
 * and a remote record replaces one only when its updateTime is strictly later. A remote record
 * with a new key whose spFileName is already in use causes the existing holder to be renamed to
 * the next free number suffix, and the old-to-new number is kept in idMapping. The merged map then
 * sets the stored count, is saved through TrainingPlanUtils, and is returned as JSON text.
 */
package app.sync;

import android.content.Context;

import app.training.TrainingPlanUtils;

import training.ExercisePlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTrainingMerger {

    //文件名序号的偏移量
    private static final long ID_OFFSET = 10000L;

    /**
     * Created on the first getInstance call. Every caller then shares this one object, so they
     * also share its idMapping.
     */
    private static MyTrainingMerger instance;

    /**
     * Cleared at the start of each merge and filled only when file names collide. Keys come from
     * nameToId on the remote file name. Nothing in this class reads it, so it keeps its entries
     * until the next merge.
     */
    HashMap<Long, Long> idMapping = new HashMap();

    private MyTrainingMerger() {
    }

    public static MyTrainingMerger getInstance() {
        if (instance == null) {
            instance = new MyTrainingMerger();
        }
        return instance;
    }

    //从文件名末尾解析序号，收集小于偏移量的序号
    private void collectIds(LinkedHashMap<Long, ExercisePlan> map, ArrayList<Long> list) {
        if (map == null || list == null) {
            return;
        }

        for (Long key : map.keySet()) {
            ExercisePlan e = map.get(key);
            if (e == null) {
                continue;
            }
            try {
                //解析埋下的id
                String[] parts = e.spFileName.split("_");
                long itemId = Long.parseLong(parts[parts.length - 1]);
                if (itemId < ID_OFFSET) {
                    list.add(itemId);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns the largest collected id. If neither map yields an id below ID_OFFSET, the list is
     * empty and this returns 0.
     */
    private long maxId(LinkedHashMap<Long, ExercisePlan> local, LinkedHashMap<Long, ExercisePlan> remote) {
        // Example: local names ending in 3 and 7 plus a remote name ending in 5 give [3, 5, 7]
        // after sorting, so the result is 7.
        ArrayList<Long> idList = new ArrayList<>();
        if (local != null) {
            collectIds(local, idList);
        }

        if (remote != null) {
            collectIds(remote, idList);
        }
        //重新排序
        Collections.sort(idList, (o1, o2) -> Long.compare(o1, o2));

        if (idList.isEmpty()) {
            return 0L;
        }
        return idList.get(idList.size() - 1);
    }

    /**
     * When several elements share a createTime, the later one's value wins but keeps the map
     * position of the first. An element that is not an object throws JSONException, which is
     * caught, so only that element is skipped.
     */
    private LinkedHashMap<Long, ExercisePlan> parseRecords(JSONArray arr) {
        LinkedHashMap<Long, ExercisePlan> map = new LinkedHashMap<>();
        if (arr == null)
            return map;
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject itemJSON = arr.getJSONObject(i);
                if (itemJSON == null) {
                    continue;
                }
                ExercisePlan item = ExercisePlan.fromJson(itemJSON);
                map.put(item.createTime, item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Both JSON objects must be non-null, since has() is called on them directly. Only
     * JSONException is caught here; any other exception leaves the method.
     */
    public String merge(Context context, JSONObject remoteObj, JSONObject localObj) {
        try {
            //训练记录
            JSONArray lRecords = new JSONArray();
            JSONArray rRecords = new JSONArray();

            // Cleared first so the mapping holds only renames made by this merge.
            idMapping.clear();

            // A missing array key leaves an empty array, which becomes an empty map and adds
            // nothing.
            if (remoteObj.has(TrainingPlanUtils.detailListKey)) {
                rRecords = remoteObj.getJSONArray(TrainingPlanUtils.detailListKey);
            }

            if (localObj.has(TrainingPlanUtils.detailListKey)) {
                lRecords = localObj.getJSONArray(TrainingPlanUtils.detailListKey);
            }

            LinkedHashMap<Long, ExercisePlan> remoteIdList = parseRecords(rRecords);
            LinkedHashMap<Long, ExercisePlan> localIdList = parseRecords(lRecords);

            LinkedHashMap<Long, ExercisePlan> mergeIdList = new LinkedHashMap<>();
            // Local entries go in first, so their insertion order is kept and remote entries only
            // add to or overwrite them.
            mergeIdList.putAll(localIdList);
            //再根据远程的是否存在，不存在的加进来。
            for (Long key : remoteIdList.keySet()) {
                ExercisePlan remoteEntity = remoteIdList.get(key);
                if (remoteEntity == null) {
                    continue;
                } else if (mergeIdList.containsKey(key)) {//key ID源头重复存在的情况下，进行数据合并
                    ExercisePlan localEntity = mergeIdList.get(key);
                    //以key为ID比较，远端数据比本地新，就以远端为准
                    if (localEntity == null || localEntity.updateTime >= remoteEntity.updateTime) {
                        continue;
                    }
                } else {//key ID源头 不存在时，但filename有重复可能了，令其为不重复
                    // Every merged entry is scanned, including ones added from remote earlier in
                    // this loop. The matching existing entity is renamed in place, so the incoming
                    // remote record keeps its own name.
                    for (Long localKey : mergeIdList.keySet()) {
                        ExercisePlan existEntity = mergeIdList.get(localKey);

                        if (existEntity != null && existEntity.spFileName.equals(remoteEntity.spFileName)) {

                            // Computed again for each collision, and it sees names already renamed
                            // in mergeIdList. Example: if the highest collected suffix is 3, the
                            // first clash renames to _4, and a second clash then gets _5.
                            long newId = maxId(remoteIdList, mergeIdList) + 1;

                            existEntity.spFileName = TrainingPlanUtils.PrefsHelper.planPrefsName + "_" + newId;

                            //记录远端文件名序号到新序号（减去偏移量）的映射
                            long newItemId = TrainingPlanUtils.nameToId(remoteEntity.spFileName);
                            idMapping.put(newItemId, (newId - ID_OFFSET));
                        }
                    }
                }
                // Reached only when the remote record is new or strictly newer than the local one.
                mergeIdList.put(key, remoteEntity);

            }

            //更新计数
            if (mergeIdList.size() > 0) {
                // The count becomes the largest merged suffix below ID_OFFSET. It is 0 when no
                // file name has such a suffix.
                int maxId = (int) maxId(null, mergeIdList);
                TrainingPlanUtils.PrefsHelper.setCount(context, maxId);
            }

            // The JSON text is built before saving. It is the value SyncWorker writes to the
            // merged file.
            String mergedJson = TrainingPlanUtils.recordsToJson(mergeIdList);
            //保存合并结果
            TrainingPlanUtils.saveRecords(context, mergeIdList);

            return mergedJson;
        } catch (JSONException e) {
            e.printStackTrace();
            Analytics.logEvent(context, "MergeDataProcess", "MergeMyTraniningUtil merge 出现异常：" + e.getClass() + ";" + e.getMessage());
        }
        // Reached only after a JSONException, and the caller then writes this empty text as the
        // merged file.
        return "";
    }
}
