/*
 * Serializable record of one exercise entry: name, reps, unit, notes, start and end times and a
 * completion flag. It is converted to and from JSON under keys taken from StringDecoder.decode.
 * copyOf builds a new instance from another one. fromJson reads only the keys that exist, so
 * absent ones keep their field defaults. toJson writes every field, but adds notes only when asked
 * to and when they are non-empty.
 */
package app.exercise2;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;

public class WorkoutRecord implements Serializable {

    public static String NAME_KEY = StringDecoder.decode("", "");
    public static String REPS_KEY = StringDecoder.decode("", "");
    public static String UNIT_KEY = StringDecoder.decode("", "");
    public static String NOTES_KEY = StringDecoder.decode("", "");
    public static String START_KEY = StringDecoder.decode("", "");
    public static String END_KEY = StringDecoder.decode("", "");
    public static String COMPLETED_KEY = StringDecoder.decode("", "");

    public String name = "";
    public int reps = 0;
    public String unit = "";
    public String notes = "";

    public long start;
    public long end;
    public boolean completed;

    /**
     * Copies every field except notes, which stay empty; a null argument gives a record with
     * default values.
     */
    public static WorkoutRecord copyOf(WorkoutRecord record) {
        final WorkoutRecord result = new WorkoutRecord();
        if (record != null) {
            result.unit = record.unit;
            result.name = record.name;
            result.start = record.start;
            result.end = record.end;
            result.completed = record.completed;
            result.reps = record.reps;
        }
        return result;
    }

    // from json
    public static WorkoutRecord fromJson(JSONObject json) {
        final WorkoutRecord e = new WorkoutRecord();
        // json must not be null, because calling has on null throws a NullPointerException.
        if (json.has(NAME_KEY)) {
            e.name = json.optString(NAME_KEY);
        }
        if (json.has(UNIT_KEY)) {
            e.unit = json.optString(UNIT_KEY);
        }
        if (json.has(START_KEY)) {
            e.start = json.optLong(START_KEY);
        }
        if (json.has(END_KEY)) {
            e.end = json.optLong(END_KEY);
        }
        if (json.has(COMPLETED_KEY)) {
            // A completed value that is not a boolean reads as false.
            e.completed = json.optBoolean(COMPLETED_KEY, false);
        }
        if (json.has(REPS_KEY)) {
            e.reps = json.optInt(REPS_KEY);
        }
        if (json.has(NOTES_KEY)) {
            e.notes = json.optString(NOTES_KEY);
        }
        return e;
    }

    // to json
    public JSONObject toJson(boolean withNotes) {
        final JSONObject json = new JSONObject();
        try {
            json.put(NAME_KEY, name);
            json.put(REPS_KEY, reps);
            json.put(UNIT_KEY, unit);
            json.put(START_KEY, start);
            json.put(END_KEY, end);
            json.put(COMPLETED_KEY, completed);
            // Notes are left out when withNotes is false or notes are empty, so reading that
            // output back with fromJson gives empty notes.
            if (withNotes && !TextUtils.isEmpty(notes)) {
                json.put(NOTES_KEY, notes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
