/*
 * Syncs five data sets in turn: training plans, workout history, weight records, user plan and
 * common settings. Each step builds local JSON text, reads the remote file, and returns 0 when the
 * two texts are exactly equal. Otherwise it writes either a merged result, when remote text is
 * non-empty, or the local text to the merged file, and returns 1. getVersion sums the five results
 * in a fixed order. The merger singletons it calls also write merged data back into local storage
 * as a side effect.
 */
package app.sync;

import android.content.Context;

import sync.Log2;
import sync.ZipSyncUserDataWorker;

import training.DailyRecord;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.auth.AuthUtils;
import app.common.WorkoutHelper;
import app.exercise2.MeasurementRange;
import app.exercise2.WeightStatsRepository;
import app.exercise2.WorkoutDao;
import app.training.TrainingPlanUtils;

import analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class SyncWorker extends ZipSyncUserDataWorker {
    public static final Companion Companion = new Companion();

    /**
     * Equality is exact text comparison, so any difference in formatting or key order counts as a
     * change. If the remote file is missing, readText throws an IOException that leaves
     * getVersion, and the steps after this one do not run.
     */
    private final int syncCommon() throws IOException {
        Context context = getContext();
        File remoteFile = AuthUtils.getRemoteDataFile(context, "common");
        Context context2 = getContext();
        File sMergeFile = AuthUtils.getMergedDataFile(context2, "common");
        UserDataSync userDataSync = UserDataSync.getInstance();
        Context context3 = getContext();
        String localCommonJson = userDataSync.toSyncJson(context3);
        String remoteCommonJson = FilesKt.readText(remoteFile, Charsets.UTF_8);
        // Returning 0 leaves the merged file as it was.
        if (Objects.equals(localCommonJson, remoteCommonJson)) {
            Log2.logger.info("MySyncWorker_CommonSp 远程和本地数据一致");
            Context context4 = getContext();
            Analytics.logEvent(context4, "MergeDataProcess", "MySyncWorker_CommonSp 远程和本地数据一致");
            return 0;
        }
        // Empty remote text means only the local text is copied into the merged file, unchanged.
        if (remoteCommonJson.length() > 0) {
            Log2.logger.info("MySyncWorker_CommonSp 远程有数据，进行merge");
            Context context5 = getContext();
            Analytics.logEvent(context5, "MergeDataProcess", "MySyncWorker_CommonSp 远程有数据，进行merge");
            UserDataSync userDataSync2 = UserDataSync.getInstance();
            Context context6 = getContext();
            String mergedJson = userDataSync2.mergeData(context6, remoteCommonJson, localCommonJson);
            FilesKt.writeText(sMergeFile, mergedJson, Charsets.UTF_8);
        } else {
            Log2.logger.info("MySyncWorker_CommonSp 远程无数据，只写入本地数据");
            Context context7 = getContext();
            Analytics.logEvent(context7, "MergeDataProcess", "MySyncWorker_CommonSp 远程无数据，只写入本地数据");
            FilesKt.writeText(sMergeFile, localCommonJson, Charsets.UTF_8);
        }
        Context context8 = getContext();
        Analytics.logEvent(context8, "MergeDataProcess", "MySyncWorker_CommonSp merge success");
        // Returns 1 after any write, whatever the merged text contains.
        return 1;
    }

    /**
     * new JSONObject throws JSONException when either text is not a JSON object, which stops this
     * step before anything is written.
     */
    private final int syncTraining() throws IOException, JSONException {
        Context context = getContext();
        File remoteFile = AuthUtils.getRemoteDataFile(context, "training_plan");
        Context context2 = getContext();
        File sMergeFile = AuthUtils.getMergedDataFile(context2, "training_plan");
        Context context3 = getContext();
        String localJson = TrainingPlanUtils.exportRecordsJson(context3);
        String remoteJson = FilesKt.readText(remoteFile, Charsets.UTF_8);
        if (Objects.equals(localJson, remoteJson)) {
            Log2.logger.info("MySyncWorker_MyTraining 远程和本地数据一致");
            Context context4 = getContext();
            Analytics.logEvent(context4, "MergeDataProcess", "MySyncWorker_MyTraining 远程和本地数据一致");
            return 0;
        }
        if (remoteJson.length() > 0) {
            Log2.logger.info("MySyncWorker_MyTraining 远程有数据，进行merge");
            Context context5 = getContext();
            Analytics.logEvent(context5, "MergeDataProcess", "MySyncWorker_MyTraining 远程有数据，进行merge");
            Context context6 = getContext();
            // MyTrainingMerger.merge also saves the merged records locally. If it fails, it
            // returns "", and that empty text becomes the merged file.
            String mergedJson = MyTrainingMerger.getInstance().merge(context6, new JSONObject(remoteJson), new JSONObject(localJson));
            FilesKt.writeText(sMergeFile, mergedJson, Charsets.UTF_8);
        } else {
            Log2.logger.info("MySyncWorker_MyTraining 远程无数据，只写入本地数据");
            Context context7 = getContext();
            Analytics.logEvent(context7, "MergeDataProcess", "MySyncWorker_MyTraining 远程无数据，只写入本地数据");
            FilesKt.writeText(sMergeFile, localJson, Charsets.UTF_8);
        }
        Context context8 = getContext();
        Analytics.logEvent(context8, "MergeDataProcess", "MySyncWorker_MyTraining merge success");
        return 1;
    }

    private final int syncUserPlan() throws IOException, JSONException {
        Context context = getContext();
        File remoteFile = AuthUtils.getRemoteDataFile(context, "user_plan");
        Context context2 = getContext();
        File sMergeFile = AuthUtils.getMergedDataFile(context2, "user_plan");
        Context context3 = getContext();
        // The local JSON text is captured before merging, so the comparison uses the pre-merge
        // state. The same object is then handed to the merger.
        JSONObject userPlan = WorkoutHelper.getPreferencesJson(context3);
        String localJson = userPlan.toString();
        String remoteJson = FilesKt.readText(remoteFile, Charsets.UTF_8);
        if (Objects.equals(localJson, remoteJson)) {
            Log2.logger.info("MySyncWorker_UserPlan 远程和本地数据一致");
            Context context4 = getContext();
            Analytics.logEvent(context4, "MergeDataProcess", "MySyncWorker_UserPlan 远程和本地数据一致");
            return 0;
        }
        if (remoteJson.length() > 0) {
            Log2.logger.info("MySyncWorker_UserPlan 远程有数据，进行merge");
            Context context5 = getContext();
            Analytics.logEvent(context5, "MergeDataProcess", "MySyncWorker_UserPlan 远程有数据，进行merge");
            Context context6 = getContext();
            // UserPlanMerger also writes the merged entries into preferences and clears workout
            // caches.
            String mergedJson = UserPlanMerger.getInstance().merge(context6, new JSONObject(remoteJson), userPlan).toString();
            FilesKt.writeText(sMergeFile, mergedJson, Charsets.UTF_8);
        } else {
            Log2.logger.info("MySyncWorker_UserPlan 远程无数据，只写入本地数据");
            Context context7 = getContext();
            Analytics.logEvent(context7, "MergeDataProcess", "MySyncWorker_UserPlan 远程无数据，只写入本地数据");
            FilesKt.writeText(sMergeFile, localJson, Charsets.UTF_8);
        }
        Context context8 = getContext();
        Analytics.logEvent(context8, "MergeDataProcess", "MySyncWorker_UserPlan merge success");
        return 1;
    }

    private final int syncWeight() throws IOException, JSONException {
        Context context = getContext();
        File remoteFile = AuthUtils.getRemoteDataFile(context, "weight");
        Context context2 = getContext();
        File sMergeFile = AuthUtils.getMergedDataFile(context2, "weight");
        Context context3 = getContext();
        List<MeasurementRange> allRecords = WeightStatsRepository.getAllRecords(context3);
        // Sorted by startMillis, the same order WeightDataMerger.merge uses for its result. Equal
        // contents can then produce equal text.
        Collections.sort(allRecords, (o1, o2) -> compareWeight(o1, o2));
        JSONArray weightRecord = new JSONArray();
        // One failing toJson ends the whole loop. Example: a throw on the third of five records
        // leaves two records, which are still compared and merged.
        try {
            for (MeasurementRange rd : allRecords) {
                if (rd != null) {
                    weightRecord.put(rd.toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Context context4 = getContext();
            Analytics.logEvent(context4, "MergeDataProcess", "MySyncWorker_WeightRecord weightRecord解析出现异常：" + e.getMessage());
        }
        String localJson = weightRecord.toString();
        String remoteJson = FilesKt.readText(remoteFile, Charsets.UTF_8);
        if (Objects.equals(localJson, remoteJson)) {
            Log2.logger.info("MySyncWorker_WeightRecord 远程和本地数据一致");
            Context context5 = getContext();
            Analytics.logEvent(context5, "MergeDataProcess", "MySyncWorker_WeightRecord 远程和本地数据一致");
            return 0;
        }
        if (remoteJson.length() > 0) {
            Log2.logger.info("MySyncWorker_WeightRecord 远程有数据，进行merge");
            Context context6 = getContext();
            Analytics.logEvent(context6, "MergeDataProcess", "MySyncWorker_WeightRecord 远程有数据，进行merge");
            Context context7 = getContext();
            String mergedJson = WeightDataMerger.getInstance().merge(context7, new JSONArray(remoteJson), weightRecord).toString();
            FilesKt.writeText(sMergeFile, mergedJson, Charsets.UTF_8);
        } else {
            Log2.logger.info("MySyncWorker_WeightRecord 远程无数据，只写入本地数据");
            Context context8 = getContext();
            Analytics.logEvent(context8, "MergeDataProcess", "MySyncWorker_WeightRecord 远程无数据，只写入本地数据");
            FilesKt.writeText(sMergeFile, localJson, Charsets.UTF_8);
        }
        Context context9 = getContext();
        Analytics.logEvent(context9, "MergeDataProcess", "MySyncWorker_WeightRecord merge success");
        return 1;
    }

    /**
     * A null on either side counts as equal to anything. Otherwise the order is ascending by
     * startMillis.
     */
    private static final int compareWeight(MeasurementRange o1, MeasurementRange o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        return Long.compare(o1.startMillis, o2.startMillis);
    }

    private final int syncHistory() throws IOException, JSONException {
        Context context = getContext();
        File remoteFile = AuthUtils.getRemoteDataFile(context, "history");
        Context context2 = getContext();
        File sMergeFile = AuthUtils.getMergedDataFile(context2, "history");
        Context context3 = getContext();
        List<DailyRecord> workouts = WorkoutDao.getWorkouts(context3, true);
        // Sorted by recordId before serializing, so the text does not depend on the order returned
        // by storage.
        Collections.sort(workouts, (o1, o2) -> compareWorkout(o1, o2));
        JSONArray workoutHistory = new JSONArray();
        // As with weight, an exception stops serialization midway, and the records already added
        // are still compared and merged.
        try {
            for (DailyRecord rd : workouts) {
                if (rd != null) {
                    workoutHistory.put(rd.toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Context context4 = getContext();
            Analytics.logEvent(context4, "MergeDataProcess", "MySyncWorker_Workout workoutHistory 解析出现异常：" + e.getMessage());
        }
        String localJson = workoutHistory.toString();
        String remoteJson = FilesKt.readText(remoteFile, Charsets.UTF_8);
        if (Objects.equals(localJson, remoteJson)) {
            Log2.logger.info("MySyncWorker_Workout 远程和本地数据一致");
            Context context5 = getContext();
            Analytics.logEvent(context5, "MergeDataProcess", "MySyncWorker_Workout 远程和本地数据一致");
            return 0;
        }
        if (remoteJson.length() > 0) {
            Log2.logger.info("MySyncWorker_Workout 远程有数据，进行merge");
            Context context6 = getContext();
            Analytics.logEvent(context6, "MergeDataProcess", "MySyncWorker_Workout 远程有数据，进行merge");
            Context context7 = getContext();
            String mergedJson = HistoryMerger.getInstance().merge(context7, new JSONArray(remoteJson), workoutHistory).toString();
            FilesKt.writeText(sMergeFile, mergedJson, Charsets.UTF_8);
        } else {
            Log2.logger.info("MySyncWorker_Workout 远程无数据，只写入本地数据");
            Context context8 = getContext();
            Analytics.logEvent(context8, "MergeDataProcess", "MySyncWorker_Workout 远程无数据，只写入本地数据");
            FilesKt.writeText(sMergeFile, localJson, Charsets.UTF_8);
        }
        Context context9 = getContext();
        Analytics.logEvent(context9, "MergeDataProcess", "MySyncWorker_Workout merge success");
        return 1;
    }

    /**
     * Same null handling as compareWeight, ordered by recordId instead.
     */
    private static final int compareWorkout(DailyRecord o1, DailyRecord o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        return Integer.compare(o1.recordId, o2.recordId);
    }

    //任一数据有变化时返回1
    @Override
    public int getVersion() throws IOException, JSONException {
        // All five steps run, because the results are added rather than short-circuited. Example:
        // 0 + 1 + 0 + 0 + 0 gives 1. An exception in any step skips the ones after it.
        int totalVersion = syncTraining();
        totalVersion += syncHistory();
        totalVersion += syncWeight();
        totalVersion += syncUserPlan();
        totalVersion += syncCommon();
        return totalVersion > 0 ? 1 : 0;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
