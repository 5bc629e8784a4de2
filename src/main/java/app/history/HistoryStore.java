/*
 * Keeps a workout history as a JSON array in SharedPreferences, and keeps a separate preferences
 * file for each workout that holds its list of exercise details. addRecord creates an entry whose
 * unit key comes from an incrementing counter. completeRecord writes that entry's exercise details
 * under the unit key, and markCompleted flags the entry done and deletes its detail file. Readers
 * such as parseRecords, findRecord and hasPending parse the whole array on every call, while
 * exportJson, toJson and saveAll convert between the stored array and an object that wraps the
 * list. A second part builds exercise lists from the catalog, filtered by muscle groups and by a
 * cached id-to-duration map loaded from preferences or from an asset.
 */
package app.history;

import app.exercise.Exercise;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.exercise2.SevenMinsPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.exercise2.ExerciseInfo2;
import app.exercise2.WorkoutRecord;

import app.workout2.ExerciseAction;
import app.workout2.ExerciseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AssetJsonLoader;
import app.util3.WorkoutCatalog;

import app.listener2.StringDecoder;
import app.listener2.AppConfig;

/**
 * All state lives in SharedPreferences and the static cache, so every method is static and rereads
 * whatever stored list it needs.
 */
public class HistoryStore {

    /**
     * Name under which exportJson and toJson place the list in the object they return.
     */
    public static String listKey = StringDecoder.decode("", "");


    /**
     * Thin wrapper over SharedPreferences. The history list lives in the prefsName file, and each
     * workout's detail list lives in a file named after that workout's unit key, both under
     * dataKey.
     */
    public static class PrefStore {
        /**
         * Start of every unit key built by addRecord and buildKey.
         */
        public static String keyPrefix = StringDecoder.decode("", "");
        public static String prefsName = StringDecoder.decode("", "");
        public static String dataKey = StringDecoder.decode("", "");
        /**
         * Holds the last id handed out by nextId, stored in the prefsName file.
         */
        private static String counterKey = StringDecoder.decode("", "");

        /**
         * Only the getSharedPreferences lookup is inside the lock; reads and edits on the returned
         * object happen outside it.
         */
        private static SharedPreferences prefs(Context ctx, String name) {
            synchronized (PrefStore.class) {
                return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }

        /**
         * Returns an empty string when nothing has been stored, which callers test with
         * TextUtils.isEmpty before parsing.
         */
        public static String loadJson(Context context) {
            return prefs(context, prefsName).getString(dataKey, "");
        }

        /**
         * The key is used as the preferences file name, so each unit key gets its own file, and
         * the value inside is read under the shared dataKey.
         */
        public static String loadJsonFrom(Context context, String key) {
            return prefs(context, key).getString(dataKey, "");
        }

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background, so
         * a following loadJson already sees the new value.
         */
        public static void saveJson(Context context, String json) {
            prefs(context, prefsName).edit()
                    .putString(dataKey, json).apply();
        }

        public static void saveJsonTo(Context context, String key, String json) {
            prefs(context, key).edit()
                    .putString(dataKey, json).apply();
        }

        /**
         * The counter defaults to -1, so the first call returns 0, then 1, 2 and so on; the new
         * value is stored before it is returned.
         */
        public static int nextId(Context context) {
            int id = prefs(context, prefsName).getInt(counterKey, -1) + 1;

            prefs(context, prefsName).edit().putInt(counterKey, id).apply();
            return id;
        }

        /**
         * Overwrites the counter directly, so the next nextId call returns val + 1.
         */
        public static void saveCounter(Context context, int val) {
            prefs(context, prefsName).edit().putInt(counterKey, val).apply();
        }

        /**
         * Builds a file path from the package name and the key, and deletes the file if it exists.
         * Failures of any kind are ignored, so the caller gets no signal when nothing was removed.
         */
        public static void deleteFile(Context context, String key) {
            try {
                File dir = new File(
                        StringDecoder.decode("", "") + context.getPackageName().toString() + StringDecoder.decode("", ""),
                        key + StringDecoder.decode("", "")
                );
                if (dir.exists()) dir.delete();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates a history entry and places it first in the stored array, which keeps the list newest
     * first. Returns the unit key given to the entry, or an empty string if building the record
     * failed before the key was set. The unit key joins keyPrefix, a separator and the counter
     * value; for example, the third call on a fresh install gets id 2.
     */
    public static String addRecord(Context context, String title, long start) {
        String entries = "";

        JSONObject record = new JSONObject();
        try {
            record.put(
                    WorkoutRecord.NAME_KEY,
                    title
            );
            record.put(
                    WorkoutRecord.START_KEY,
                    start
            );
            // The counter is advanced even if saving the list fails later, so an id is never
            // handed out twice.
            int id = PrefStore.nextId(context);

            entries = PrefStore.keyPrefix
                    + StringDecoder.decode("", "") +
                    id;
            record.put(
                    WorkoutRecord.UNIT_KEY,
                    entries
            );
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // An absent list and an empty stored array both end in saveSingle, which starts a new
        // one-element array.
        String json = PrefStore.loadJson(context);
        if (TextUtils.isEmpty(json)) {
            saveSingle(context, record);
            return entries;
        }

        try {
            JSONArray existing = new JSONArray(json);
            JSONArray updated = new JSONArray();
            if (existing.length() > 0) {
                // The new record goes in before the old ones are copied, which is what keeps the
                // newest entry at index 0.
                updated.put(record);
                for (int i = 0; i < existing.length(); i++) {
                    JSONObject item = existing.getJSONObject(i);
                    if (item != null) {
                        updated.put(item);
                    }
                }
                PrefStore.saveJson(context, updated.toString());
                return entries;
            } else {
                saveSingle(context, record);
                return entries;
            }
        } catch (JSONException e) {
            // If the stored string is not a valid array, the new record is not saved, but its key
            // is still returned.
            e.printStackTrace();
        }
        return entries;
    }

    /**
     * Replaces whatever list was stored with an array holding only this record.
     */
    private static void saveSingle(Context context, JSONObject record) {
        JSONArray array = new JSONArray();
        array.put(record);
        PrefStore.saveJson(context, array.toString());
    }

    /**
     * Sets completed and the end time on every entry whose start equals the given value and saves
     * the list. It then deletes the detail file of the last matching entry that had a unit key.
     * When nothing is stored, parsing the array throws and nothing is written.
     */
    public static void markCompleted(Context context, long start) {
        String json = PrefStore.loadJson(context);
        try {
            String unit = "";
            JSONArray updated = new JSONArray();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    if (item.has(WorkoutRecord.START_KEY) && start == item.optLong(WorkoutRecord.START_KEY)) {
                        if (item.has(WorkoutRecord.UNIT_KEY)) {
                            unit = item.optString(WorkoutRecord.UNIT_KEY);
                        }
                        item.put(WorkoutRecord.COMPLETED_KEY, true);
                        item.put(WorkoutRecord.END_KEY, System.currentTimeMillis());
                    }
                    updated.put(item);
                }
            }
            PrefStore.saveJson(context, updated.toString());
            // The delete runs only after the list is saved, so a parse failure above leaves the
            // detail file in place.
            if (!TextUtils.isEmpty(unit)) {
                PrefStore.deleteFile(context, unit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an object holding the stored list under listKey, with each entry's detail JSON from
     * its unit file copied in as a string under NOTES_KEY. When nothing is stored, or the list
     * cannot be parsed, the result is an empty object with no list.
     */
    public static String exportJson(Context context) {
        String json = PrefStore.loadJson(context);
        JSONObject out = new JSONObject();
        try {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (item != null) {
                            String key = item.optString(WorkoutRecord.UNIT_KEY);
                            if (!TextUtils.isEmpty(key)) {
                                String notes = PrefStore.loadJsonFrom(context, key);
                                if (!TextUtils.isEmpty(notes)) {
                                    item.put(WorkoutRecord.NOTES_KEY, notes);
                                }
                            }
                        }
                    }
                    out.put(listKey, array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return out.toString();
    }

    /**
     * Serializes records in the map's insertion order, passing true to WorkoutRecord.toJson. A
     * null map gives an object with an empty list, and null values are skipped.
     */
    public static String toJson(LinkedHashMap<Long, WorkoutRecord> map) {
        JSONObject out = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (map != null) {
                for (Long key : map.keySet()) {
                    WorkoutRecord history = map.get(key);
                    if (history != null) {
                        JSONObject item = history.toJson(true);
                        array.put(item);
                    }
                }
            }
            out.put(listKey, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /**
     * Replaces the whole stored list with the map's records, serialized with toJson(false), and
     * writes each record's notes into the file named by its unit, the reverse of how exportJson
     * reads them. A null map stores an empty list. Each detail file is written before the list is
     * saved, so an exception midway leaves some detail files updated and the old list in place.
     */
    public static void saveAll(Context ctx, LinkedHashMap<Long, WorkoutRecord> map) {
        try {
            JSONArray array = new JSONArray();
            if (map != null) {
                for (Long key : map.keySet()) {
                    WorkoutRecord history = map.get(key);
                    if (history != null) {
                        JSONObject item = history.toJson(false);
                        array.put(item);
                        PrefStore.saveJsonTo(ctx,
                                history.unit,
                                history.notes
                        );
                    }
                }
            }
            PrefStore.saveJson(ctx, array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps catalog exercises that target at least one of the given muscle types, where null or
     * empty types means no filtering. It then keeps only exercises with an entry in loadMap and
     * sorts them by ascending duration. A null activity gives an empty list.
     */
    public static List<ExerciseInfo2> buildItems(Activity activity, int[] types) {
        List<ExerciseInfo2> result = new ArrayList<>();
        if (activity == null) {
            return result;
        }
        Map<Integer, Exercise> all = WorkoutCatalog.getExerciseDefinitions(activity);

        List<Exercise> list = new ArrayList<>();
        for (Integer key : all.keySet()) {
            Exercise e = all.get(key);
            if (e != null) {
                if (types != null && types.length > 0) {
                    boolean match = false;
                    for (int t = 0; t < types.length; t++) {
                        if (e.containsMuscle(types[t])) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        continue;
                    }
                }
                list.add(e);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Exercise e = list.get(i);
            if (e != null) {
                // Once the static cache is filled, loadMap returns it directly, so calling it for
                // each exercise does not reread preferences after the first successful load.
                if (loadMap(activity).get(e.id) != null) {
                    ExerciseInfo2 item = toItem(activity, e);
                    result.add(item);
                }
            }
        }
        log(
                StringDecoder.decode("", "") + result.size()
        );
        // Collections.sort is stable, so exercises with equal durations keep the order in which
        // the catalog map returned them.
        Collections.sort(result,
                new Comparator<ExerciseInfo2>() {
                    @Override
                    public int compare(ExerciseInfo2 o1, ExerciseInfo2 o2) {
                        if (o1.duration > o2.duration) {
                            return 1;
                        }
                        if (o1.duration < o2.duration) {
                            return -1;
                        }
                        return 0;
                    }
                }
        );

        return result;
    }

    /**
     * Reads the detail list stored for one unit key and turns each object into an ExerciseInfo2.
     * Each item gets a level, optional reps and notes, a name from the catalog and a category from
     * getExerciseById. Returns null when no detail is stored. Objects without the level field are
     * skipped, and a parse error returns the items built so far.
     */
    public static List<ExerciseInfo2> loadExercises(Context context, String key) {
        String json = PrefStore.loadJsonFrom(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<Integer, Exercise> all = WorkoutCatalog.getExerciseDefinitions(context);
        List<ExerciseInfo2> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    ExerciseInfo2 item = new ExerciseInfo2();
                    if (o.has(StringDecoder.decode("", ""))) {
                        item.level = o.optInt(StringDecoder.decode("", ""));
                        if (o.has(StringDecoder.decode("", ""))) {
                            item.reps = o.optInt(StringDecoder.decode("", ""));
                        }
                        if (o.has(StringDecoder.decode("", ""))) {
                            item.notes = o.optString(StringDecoder.decode("", ""));
                        }
                        // If the level is not in the catalog, the item gets no name but is still
                        // added.
                        if (all != null && all.containsKey(item.level)) {
                            Exercise e = all.get(item.level);
                            if (e != null) {
                                item.name = e.name;
                            }
                        }
                        item.category = WorkoutCatalog.getExerciseById(context, item.level);
                        result.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies a catalog entry into a list item, taking notes from the exercise's unit and the
     * duration from loadMap. The duration stays at its default when the id has no mapping.
     */
    private static ExerciseInfo2 toItem(Activity activity, Exercise e) {
        ExerciseInfo2 item = new ExerciseInfo2();
        item.level = e.id;
        item.category = WorkoutCatalog.getExerciseById(activity, item.level);
        item.name = e.name;
        item.notes = e.unit;
        if (loadMap(activity).get(item.level) != null) {
            item.duration = loadMap(activity).get(item.level);
        }
        return item;
    }

    /**
     * Same as loadRecords but turns a null result into an empty list, so callers never get null.
     */
    public static List<WorkoutRecord> getRecords(Context context) {
        List<WorkoutRecord> list = loadRecords(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<WorkoutRecord> loadRecords(Context context) {
        return parseRecords(
                PrefStore.loadJson(context)
        );
    }

    /**
     * Parses the stored array and returns only the records whose completed flag is false. Returns
     * null for an empty string, or if any element fails to parse, in which case records already
     * read are discarded.
     */
    public static List<WorkoutRecord> parseRecords(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<WorkoutRecord> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    WorkoutRecord record = WorkoutRecord.fromJson(item);
                    if (!record.completed) {
                        result.add(record);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only negative start values map to a unit key, with the counter id equal to start + 10000.
     * For example, start -9998 gives id 2 and the key keyPrefix, separator, "2". Zero or positive
     * values return an empty string, which findRecord treats as no match; parseTimestamp reverses
     * this mapping.
     */
    public static String buildKey(long start) {
        if (start < 0) {
            long id = start + 10000;
            return PrefStore.keyPrefix
                    + StringDecoder.decode("", "") +
                    id;
        }
        return "";
    }

    /**
     * Reads one unit's detail list as ExerciseActions with an id, optional time and unit; objects
     * without the id field are skipped. Returns null when no detail is stored, and on a parse
     * error returns a list with no exercises set.
     */
    public static ExerciseList loadEntries(Context context, String key) {
        ExerciseList history = new ExerciseList();
        String json = PrefStore.loadJsonFrom(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<ExerciseAction> list = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    ExerciseAction record = new ExerciseAction();
                    if (o.has(
                            StringDecoder.decode("", "")
                    )) {
                        record.setActionId(
                                o.optInt(
                                        StringDecoder.decode("", "")
                                )
                        );
                        if (o.has(
                                StringDecoder.decode("", "")
                        )) {
                            record.setTime(o.optInt(
                                    StringDecoder.decode("", "")
                            ));
                        }
                        if (o.has(
                                StringDecoder.decode("", "")
                        )) {
                            record.setUnit(o.optString(
                                    StringDecoder.decode("", "")
                            ));
                        }
                        list.add(record);
                    }
                }
            }

            // setExercises runs only after the whole array is read, so a failure midway leaves the
            // result without the partial list.
            history.setExercises(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * Looks up a record by the unit key derived from start, so it can only find entries with
     * negative start values. Returns the first record whose unit matches, or null.
     */
    public static WorkoutRecord findRecord(Context context, long start) {
        String k = buildKey(start);
        String json = PrefStore.loadJson(context);

        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(k)) {
            return null;
        }
        try {
            JSONArray r = new JSONArray(json);
            for (int i = 0; i < r.length(); i++) {
                JSONObject o = r.getJSONObject(i);
                if (o != null) {
                    WorkoutRecord record = WorkoutRecord.fromJson(o);
                    if (k.equals(record.unit)) {
                        return record;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Moves the first entry whose start equals key to index 0 and keeps the rest in their order.
     * Every other entry with the same start is left out, so duplicates collapse to one. If nothing
     * matches, the list is saved unchanged, and an element that is not an object stops the method
     * without saving.
     */
    public static void moveToFront(Context ctx, long key) {
        String all = PrefStore.loadJson(ctx);
        JSONArray array;
        JSONObject target = null;
        try {
            array = new JSONArray(all);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (o.has(WorkoutRecord.START_KEY)) {
                    long time = o.optLong(WorkoutRecord.START_KEY);
                    if (key == time) {
                        target = o;
                        break;
                    }
                }

            }
            JSONArray items = new JSONArray();
            if (target != null) {
                items.put(target);
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                boolean ok = o.has(WorkoutRecord.START_KEY) && (key == o.optLong(
                        WorkoutRecord.START_KEY
                ));
                if (!ok) {
                    items.put(o);
                }
            }

            PrefStore.saveJson(ctx, items.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative start values are the only ones buildKey turns into a unit key.
     */
    public static boolean isLocal(long start) {
        return start < 0;
    }

    /**
     * True when some entry not flagged completed has a name equal to key; entries with no
     * completed flag count as not completed. An empty stored list or an empty key gives false.
     */
    public static boolean hasPending(Context context, String key) {
        String all = PrefStore.loadJson(context);
        if (TextUtils.isEmpty(all) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            JSONArray r = new JSONArray(all);
            for (int i = 0; i < r.length(); i++) {
                JSONObject o = r.getJSONObject(i);
                if (o != null) {
                    boolean c = o.optBoolean(
                            WorkoutRecord.COMPLETED_KEY, false
                    );
                    if (!c && o.has(
                            WorkoutRecord.NAME_KEY
                    )) {
                        String name = o.optString(
                                WorkoutRecord.NAME_KEY
                        );
                        if (TextUtils.equals(key, name)) {
                            return true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sets the name and refreshes the end time of the first entry whose unit equals unit, then
     * saves the list. With no match, the list is rewritten as it was.
     */
    public static void renameRecord(Context ctx,
                                    String name,
                                    String unit
    ) {
        String all = PrefStore.loadJson(ctx);
        if (TextUtils.isEmpty(all)) {
            return;
        }
        try {
            JSONArray r = new JSONArray(all);
            for (int i = 0; i < r.length(); i++) {
                JSONObject o = r.getJSONObject(i);
                if (o != null) {
                    if (o.has(WorkoutRecord.UNIT_KEY)) {
                        String u = o.optString(WorkoutRecord.UNIT_KEY);
                        if (TextUtils.equals(unit, u)) {
                            o.put(WorkoutRecord.NAME_KEY, name);
                            o.put(WorkoutRecord.END_KEY,
                                    System.currentTimeMillis());
                            break;
                        }
                    }
                }
            }
            PrefStore.saveJson(ctx, r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given exercises as the detail list of the entry whose start equals key, and sets
     * that entry's end time and its REPS_KEY to the number of exercises. exercises must not be
     * null. The entry's completed flag is written as false, so parseRecords keeps returning it.
     */
    public static void completeRecord(Context context,
                                      long key,
                                      List<ExerciseInfo2> exercises
    ) {
        // Each exercise becomes an object with its level, reps and notes, the same fields
        // loadExercises reads back.
        JSONArray item = new JSONArray();
        for (ExerciseInfo2 exercise : exercises) {
            JSONObject i = new JSONObject();
            try {
                i.put(
                        StringDecoder.decode("", ""),
                        exercise.level
                );
                i.put(
                        StringDecoder.decode("", ""),
                        exercise.reps
                );
                i.put(
                        StringDecoder.decode("", ""),
                        exercise.notes
                );
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            item.put(i);
        }
        String unit = "";

        // When nothing is stored, parsing throws, unit stays empty and no detail list is written.
        String all = PrefStore.loadJson(context);

        try {
            JSONArray r = new JSONArray(all);
            for (int i = 0; i < r.length(); i++) {
                JSONObject o = r.optJSONObject(i);
                if (o != null) {
                    if (o.has(WorkoutRecord.START_KEY)) {
                        long time = o.optLong(WorkoutRecord.START_KEY);
                        if (key == time) {
                            if (o.has(WorkoutRecord.UNIT_KEY)) {
                                unit = o.optString(WorkoutRecord.UNIT_KEY);
                            }
                            o.put(WorkoutRecord.COMPLETED_KEY, false);
                            o.put(WorkoutRecord.END_KEY,
                                    System.currentTimeMillis());
                            o.put(WorkoutRecord.REPS_KEY,
                                    exercises.size());
                            break;
                        }
                    }
                }
            }

            PrefStore.saveJson(context, r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = item.toString();
        // The detail list is written only when a matching entry with a unit was found; after the
        // write, that unit is removed from WorkoutCatalog.workoutCache.
        if (!TextUtils.isEmpty(unit)) {
            PrefStore.saveJsonTo(context, unit, json);

            WorkoutCatalog.workoutCache.remove(unit);
        }
    }


    /**
     * Sets of muscle types indexed by group number. Index 0 is empty, which buildItems treats as
     * no filter, so group 0 returns every mapped exercise.
     */
    public static int[][] groups = new int[][]{{},
            new int[]{1, 2},
            new int[]{0, 25},
            new int[]{16, 19},
            new int[]{4, 3},
            new int[]{17, 26, 8}
    };

    /**
     * Out-of-range types fall back to group 0, so for example type 7 or -1 gives the unfiltered
     * list.
     */
    public static List<ExerciseInfo2> getGroupItems(Activity activity,
                                                    int type) {
        if (type >= groups.length || type < 0) {
            type = 0;
        }
        int[] g = groups[type];
        return buildItems(activity, g);
    }

    /**
     * Writes to the error log only while AppConfig.debugMode is set.
     */
    private static void log(String msg) {
        if (AppConfig.debugMode) {
            Log.e(
                    StringDecoder.decode("", ""),
                    msg
            );
        }
    }

    /**
     * Maps exercise id to duration; loadMap fills it and all callers share it. Nothing here clears
     * it, so once it is non-empty it is not reloaded for the rest of the process.
     */
    public static Map<Integer, Integer> cache = new HashMap<>();

    /**
     * Returns the cached map, or fills it from a JSON array kept in preferences, falling back to
     * an asset file when that preference is empty.
     */
    public static Map<Integer, Integer> loadMap(Context context) {
        if (cache.size() > 0) {
            return cache;
        }
        int v = SevenMinsPrefs.getIntPref(
                context,
                StringDecoder.decode("", ""),
                0
        );

        // A stored value other than 2 clears the saved JSON and records 2, so the steps below
        // reload from the asset once; later calls see 2 and keep the saved copy.
        if (v != 2) {
            SevenMinsPrefs.setStringPref(context,
                    StringDecoder.decode("", ""),
                    "");
            SevenMinsPrefs.setIntPref(context, StringDecoder.decode("", ""), 2);
        }


        try {
            String json = SevenMinsPrefs.getStringPref(
                    context,
                    StringDecoder.decode("", ""),
                    ""
            );
            // The asset copy is saved back to preferences so later loads do not need the asset.
            if (TextUtils.isEmpty(json)) {
                try {
                    String assetJson = AssetJsonLoader.readAssetJson(
                            context,
                            StringDecoder.decode("", "")
                    );

                    SevenMinsPrefs.setStringPref(context,
                            StringDecoder.decode("", ""),
                            assetJson
                    );
                    json = assetJson;
                    log(StringDecoder.decode("", "") + assetJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(json)) {
                // Each element supplies two int fields, an id as the key and its value; if an id
                // repeats, the last value wins.
                JSONArray arry = new JSONArray(json);
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject key = arry.getJSONObject(i);
                    int k = key.getInt(StringDecoder.decode("", ""));
                    int t = key.getInt(StringDecoder.decode("", ""));
                    cache.put(k, t);
                }
                log(
                        StringDecoder.decode("", "") +
                                cache.size()
                );
            }
        } catch (Exception e) {
            // On a parse failure the saved JSON is cleared, so the next fill starts from the asset
            // again. Entries put before the failure stay in the cache, and since the cache is then
            // non-empty, later calls return that partial map.
            e.printStackTrace();
            SevenMinsPrefs.setStringPref(context,
                    StringDecoder.decode("", ""),
                    "");
        }
        return cache;
    }

    /**
     * Inverse of buildKey: takes the number after the last separator and subtracts 10000, so a key
     * ending in 2 gives -9998. Returns 1 if the key is null or its last part is not a number.
     */
    public static long parseTimestamp(String key) {
        long start = 1;
        try {
            String[] ss = key.split(
                    StringDecoder.decode("", "")
            );
            int length = ss.length;
            start = Long.parseLong(ss[length - 1]);
            start = start - 10000;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return start;
    }


}
