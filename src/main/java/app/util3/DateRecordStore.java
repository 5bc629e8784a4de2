/*
 * Keeps per-day completion marks in a map from a record key to the time it was marked, persisted
 * in Prefs as a JSON array of Record objects. hasRecord and markRecord both build the key with
 * recordKey and reload the map from storage first. loadRecords keeps only entries marked on the
 * current day, so marks expire at the day boundary. markRecord then adds the current time and
 * saves the whole map, which also drops expired entries from storage.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;

public class DateRecordStore {

    private static DateRecordStore instance;
    /**
     * All callers share this map through the single instance; its contents match storage only
     * right after a load.
     */
    private HashMap<String, Long> records;

    private DateRecordStore() {
        this.records = new HashMap<>();
    }

    /**
     * Returns the singleton instance of DateRecordStore.
     */
    public static DateRecordStore getInstance() {
        // The instance is created lazily, with no locking.
        if (instance == null) {
            instance = new DateRecordStore();
        }
        return instance;
    }


    private HashMap<String, Long> loadRecords(Context context) {
        String input = Prefs.getStoredString(context, StringDecoder.decode("", ""), "");
        // When nothing is stored, the map is returned as it stands, not cleared. A JSON error
        // partway through the array keeps the entries read before it.
        if (!TextUtils.isEmpty(input)) {
            try {
                records.clear();
                JSONArray entries = new JSONArray(input);
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    Record record = new Record();
                    record.fromJson(entry);
                    Date date = new Date(System.currentTimeMillis());
                    Date savedDate = new Date(record.timestamp);
                    boolean isSameDay = DateUtils.isSameDay(date, savedDate);
                    if (isSameDay) { // Only valid for current day
                        records.put(record.key + "", record.timestamp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    private String recordKey(Context context, long dayNumber) {
        String key = dayNumber + "";
        // Splits plans append a separator and the current challenge progress, so each progress
        // step of the same day number gets its own mark. For example, day 3 at progress 2 becomes
        // "3", then the separator, then "2".
        if (ExerciseData.isSplitsPlan(dayNumber)) {
            int progress = ChallengeProgress.getProgress(context, dayNumber);
            key += StringDecoder.decode("", "") + progress;
        }
        return key;
    }

    public boolean hasRecord(Context context, long dayNumber) {
        String key = recordKey(context, dayNumber);
        loadRecords(context); // Reload records
        return records.containsKey(key);
    }

    /**
     * Every map entry is written, and the stored array is replaced as a whole.
     */
    public void saveRecords(Context context) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (String key : records.keySet()) {
                long timestamp = records.get(key);
                Record record = new Record(key, timestamp);
                JSONObject obj = record.toJson();
                jsonArray.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Prefs.putStoredString(context, StringDecoder.decode("", ""), jsonArray.toString());
    }

    public void markRecord(Context context, long dayNumber) {
        String key = recordKey(context, dayNumber);
        loadRecords(context); // Reload records

        records.put(key, System.currentTimeMillis());
        saveRecords(context);
    }

    /**
     * Being an inner class, each Record needs an enclosing DateRecordStore. It carries one key and
     * one timestamp between the map and JSON.
     */
    public class Record {
        public String key; // Key string of the record
        public long timestamp; // Timestamp of the record

        public Record() {
        }

        public Record(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decode("", ""), timestamp);
                obj.put(StringDecoder.decode("", ""), key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        public Record fromJson(JSONObject obj) {
            if (obj != null) {
                // A missing timestamp reads as 0 and a missing key as an empty string; a null
                // object leaves both fields unchanged.
                timestamp = obj.optLong(StringDecoder.decode("", ""));
                key = obj.optString(StringDecoder.decode("", ""));
            }
            return this;
        }
    }
}
