/*
 * Runs one merge pass over five kinds of user data, each paired with a remote file and a merged
 * file that LoginUtils locates by a decoded file name. Every step serialises the local data to
 * JSON text, reads the remote file, and compares the two as plain strings. A match returns 0 and
 * writes nothing. A non-empty remote is merged with the local data by a dedicated merger. An empty
 * remote makes the local text the merged result. mergeData calls the steps in a fixed order and
 * reports 1 if any of them wrote a merged file.
 */
package app.sync;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.analytics.GameEvents;
import app.exercise2.DailyRecord;
import app.exercise2.MeasurementRange;
import app.history.HistoryStore;
import app.intrinsics.DefaultConstructorMarker;
import app.intrinsics.Intrinsics;
import app.io.FileUtils;
import app.listener2.StringDecoder;
import app.login.LoginUtils;
import app.stats.UserStatsRepository;
import app.stats.WorkoutDatabase;
import app.sync2.SyncLog;
import app.sync2.ZipSyncUserDataWorker;
import app.util3.WorkoutCatalog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncTask extends ZipSyncUserDataWorker {

    /**
     * Tag under which every step reports its progress as custom analytics events.
     */
    public static final String logTag;
    /**
     * File names decoded once at class load. Each sync step passes one of them to LoginUtils to
     * find its remote and merged files.
     */
    public static final String appFileName;
    public static final String entryFileName;
    public static final String unusedFileName;
    public static final String recordFileName;
    public static final String settingsFileName;
    public static final String cacheFileName;
    public static final Marker MARKER_HOLDER = new Marker(null);

    /**
     * Public entry point used by EntryComparator, delegating to compareEntries.
     */
    public static int entryOrder(DailyRecord a, DailyRecord b) {
        return compareEntries(a, b);
    }

    /**
     * Public entry point used by RecordComparator, delegating to compareRecords.
     */
    public static int recordOrder(MeasurementRange a, MeasurementRange b) {
        return compareRecords(a, b);
    }

    /**
     * Compares by id ascending and returns 0 when either record is null.
     */
    private static final int compareEntries(DailyRecord a, DailyRecord b) {
        int result = 0;

        if (a != null && b != null) {
            result = Integer.compare(a.id, b.id);
        }

        return result;
    }

    /**
     * Compares by startMillis ascending and returns 0 when either record is null.
     */
    private static final int compareRecords(MeasurementRange a, MeasurementRange b) {
        int result = 0;

        if (a != null && b != null) {
            result = Long.compare(a.startMillis, b.startMillis);
        }

        return result;
    }

    /**
     * Holder type with a private constructor plus a public one taking a DefaultConstructorMarker;
     * MARKER_HOLDER is an instance built with null.
     */
    public static final class Marker {
        private Marker() {
        }

        public Marker(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        logTag = StringDecoder.decode("", "");
        appFileName = StringDecoder.decode("", "");
        entryFileName = StringDecoder.decode("", "");
        unusedFileName = StringDecoder.decode("", "");
        recordFileName = StringDecoder.decode("", "");
        settingsFileName = StringDecoder.decode("", "");
        cacheFileName = StringDecoder.decode("", "");
    }

    /**
     * Syncs the text exported by SettingsSync, merging through SettingsSync.mergeConfig. It checks
     * for an empty remote before merging, which gives the same outcome as the non-empty test used
     * by the other steps.
     */
    private final int syncAppInfo() throws IOException {
        File remoteFile = LoginUtils.getRemoteDataFile(getContext(), appFileName);
        File mergedFile = LoginUtils.getMergedDataFile(getContext(), appFileName);

        String localJson = SettingsSync.getInstance().exportSettings(getContext());
        String remoteJson = FileUtils.readText(remoteFile, null, 1, null);

        // the local and remote files are equals
        if (Intrinsics.areEqual(localJson, remoteJson)) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);
            return 0;
        } else if (remoteJson.length() <= 0) { // the remote file is empty
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            // With an empty remote, the local export becomes the merged file unchanged.
            FileUtils.writeText(mergedFile, localJson, null, 2, null);
        } else { // the remote file is not empty and does no equal to the local file
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            String mergedJson = SettingsSync.getInstance().mergeConfig(getContext(), remoteJson, localJson);

            FileUtils.writeText(mergedFile, mergedJson, null, 2, null);
        }

        // Reached on both writing paths and marks the step as finished.
        GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", ""));

        return 1;
    }

    /**
     * Syncs the JSON exported by HistoryStore, stored under cacheFileName and merged through
     * RecordIdRegistry.mergeJson.
     */
    private final int syncSettings() throws IOException, JSONException {
        File remoteFile = LoginUtils.getRemoteDataFile(getContext(), cacheFileName);
        File mergedFile = LoginUtils.getMergedDataFile(getContext(), cacheFileName);

        String localJson = HistoryStore.exportJson(getContext());
        String remoteJson = FileUtils.readText(remoteFile, null, 1, null);

        // local and remote data are the same, do not process further
        if (Intrinsics.areEqual(localJson, remoteJson)) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);
            return 0;
        } else if (remoteJson.length() > 0) { // merge remote data with local data
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            // Both texts must parse as JSON objects. A malformed remote file throws JSONException
            // here, before anything is written for this step.
            JSONObject remoteObject = new JSONObject(remoteJson);
            JSONObject localObject = new JSONObject(localJson);

            String mergedJson = RecordIdRegistry.getInstance().mergeJson(getContext(), remoteObject, localObject);

            FileUtils.writeText(mergedFile, mergedJson, null, 2, null);
        } else { // remote file is empty, write the local data as merged result
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            FileUtils.writeText(mergedFile, localJson, null, 2, null);
        }

        GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", ""));

        return 1;
    }

    /**
     * Syncs the preferences object from WorkoutCatalog under settingsFileName. The same JSONObject
     * serves as the text compared with the remote and as the local side passed to SettingsMerger.
     */
    private final int syncConfig() throws IOException, JSONException {
        File remoteFile = LoginUtils.getRemoteDataFile(getContext(), settingsFileName);
        File mergedFile = LoginUtils.getMergedDataFile(getContext(), settingsFileName);

        // read the local preferences
        JSONObject localObject = WorkoutCatalog.getPreferencesJson(getContext());
        String localJson = localObject.toString();

        // read the remote file
        String remoteJson = FileUtils.readText(remoteFile, null, 1, null);

        // local and remote data are the same, do not process further
        if (Intrinsics.areEqual(localJson, remoteJson)) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            return 0;
        } else if (remoteJson.length() > 0) { // merge remote data with local data
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            JSONObject remoteObject = new JSONObject(remoteJson);

            // The remote object is non-null here, so SettingsMerger goes through saveMerged. That
            // writes the winning entries to Prefs and clears the workout caches, changing local
            // state as well as the merged file.
            JSONObject mergedObject = SettingsMerger.getInstance().mergeSettings(getContext(), remoteObject, localObject);

            FileUtils.writeText(mergedFile, mergedObject.toString(), null, 2, null);
        } else { // remote file is empty, write the local data as merged result
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            FileUtils.writeText(mergedFile, localJson, null, 2, null);
        }

        GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", ""));

        return 1;
    }

    /**
     * Syncs the measurement records from UserStatsRepository, merging through RecordMerger2 when
     * the remote file has content.
     */
    private final int syncRecords() throws IOException, JSONException {
        File remoteFile = LoginUtils.getRemoteDataFile(getContext(), recordFileName);
        File mergedFile = LoginUtils.getMergedDataFile(getContext(), recordFileName);

        // read the local records
        List<MeasurementRange> localRecords = UserStatsRepository.getAllStats(getContext());

        // sort all local records by startMillis
        Collections.sort(localRecords, RecordComparator.INSTANCE);

        // Sorting by startMillis makes the same set of records serialise to the same text, which
        // the plain string comparison with the remote depends on. RecordMerger2 also orders its
        // output by startMillis.
        JSONArray localJson = new JSONArray();
        Iterator<MeasurementRange> localObject = localRecords.iterator();

        try {
            // append every local record as JSON
            while (localObject.hasNext()) {
                MeasurementRange stats = localObject.next();

                if (stats != null) {
                    JSONObject jsonData = stats.toJson();

                    localJson.put(jsonData);
                }
            }
        } catch (Exception ex) {
            // A failure stops serialising at the failing record. The records already added remain,
            // and that partial array is still compared, merged or written below.
            ex.printStackTrace();

            GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", "") + ex.getMessage());
        }

        // convert the local records to a JSON string
        String localResult = localJson.toString();

        String remoteJson = FileUtils.readText(remoteFile, null, 1, null);

        // local and remote data are the same, do not process further
        if (Intrinsics.areEqual(localResult, remoteJson)) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            return 0;
        }

        // merge remote data with local data
        if (remoteJson.length() > 0) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            // A remote file that is not a JSON array throws JSONException here, which ends this
            // step and the rest of mergeData.
            JSONArray remoteJsonArray = new JSONArray(remoteJson);
            JSONArray localJsonArray = localJson;

            // When the local array is empty and the remote one is not, RecordMerger2 still merges.
            // In that case every remote record is also saved to UserStatsRepository.
            JSONArray mergedJsonArray = RecordMerger2.getInstance().mergeRecords(getContext(), remoteJsonArray, localJsonArray);

            FileUtils.writeText(mergedFile, mergedJsonArray.toString(), null, 2, null);
        } else { // remote file is empty, write the local data as merged result
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            FileUtils.writeText(mergedFile, localResult, null, 2, null);
        }

        GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", ""));

        return 1;
    }

    /**
     * Syncs the workouts from WorkoutDatabase, merging through RecordMerger.mergeRecordArrays when
     * the remote file has content.
     */
    private final int syncEntries() throws IOException, JSONException {
        File remoteFile = LoginUtils.getRemoteDataFile(getContext(), entryFileName);
        File mergedFile = LoginUtils.getMergedDataFile(getContext(), entryFileName);

        List<DailyRecord> localEntries = WorkoutDatabase.getAllWorkouts(getContext(), true);

        // sort local workouts based on their id values
        Collections.sort(localEntries, EntryComparator.INSTANCE);

        // The id sort above serves the same purpose as the record sort: equal data must give equal
        // text for the comparison below.
        final JSONArray localJson = new JSONArray();
        Iterator<DailyRecord> localObject = localEntries.iterator();

        try {
            // append every local workout as JSON
            while (localObject.hasNext()) {
                DailyRecord entry = localObject.next();

                if (entry != null) {
                    JSONObject jsonEntry = entry.toJson();

                    localJson.put(jsonEntry);
                }
            }
        } catch (Exception ex) {
            // As with the records, a failure leaves a partial array that the rest of the step
            // still compares, merges or writes.
            ex.printStackTrace();

            GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", "") + ex.getMessage());
        }

        // convert the local records to a JSON string
        String localResult = localJson.toString();

        String remoteJson = FileUtils.readText(remoteFile, null, 1, null);

        // local and remote data are the same, do not process further
        if (Intrinsics.areEqual(localResult, remoteJson)) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            return 0;
        }

        // merge remote data with local data
        if (remoteJson.length() > 0) {
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            JSONArray remoteJsonArray = new JSONArray(remoteJson);
            JSONArray localJsonArray = localJson;

            JSONArray mergedJsonArray = RecordMerger.getInstance().mergeRecordArrays(getContext(), remoteJsonArray, localJsonArray);

            FileUtils.writeText(mergedFile, mergedJsonArray.toString(), null, 2, null);
        } else { // remote file is empty, write the local data as merged result
            String msg = StringDecoder.decode("", "");
            SyncLog.logger.log(msg);
            GameEvents.logCustomEvent(getContext(), logTag, msg);

            FileUtils.writeText(mergedFile, localResult, null, 2, null);
        }

        GameEvents.logCustomEvent(getContext(), logTag, StringDecoder.decode("", ""));

        return 1;
    }

    /**
     * Returns 1 if at least one step wrote a merged file, and 0 if every step found local and
     * remote text identical.
     */
    @Override
    public int mergeData() throws IOException, JSONException {
        int sum = 0;

        // Steps run in this fixed order. An IOException or JSONException from any of them leaves
        // mergeData at once, so the later steps do not run in this pass.
        sum += syncSettings();
        sum += syncEntries();
        sum += syncRecords();
        sum += syncConfig();
        sum += syncAppInfo();

        if (sum > 0) {
            return 1;
        }

        return 0;
    }
}
