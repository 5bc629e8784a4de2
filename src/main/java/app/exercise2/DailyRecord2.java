/*
 * Holds one day's workout log and converts it to and from JSON: start and end times, a type code,
 * a day index, integer ids, ExerciseRecord entries, a feel level and calories. The constructor
 * sets defaults and then calls readJson. Any required key that fails to parse stops the reads that
 * follow it, so those fields keep their defaults. toJson writes nothing while start is still -1.
 * getTotalDuration and getTotalCount add up values over the exercise list.
 */
package app.exercise2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRecord2 {

    /**
     * A start of -1 means no start time was read; toJson checks for it.
     */
    public long start = -1, end;
    public long type;
    public int day;
    public ArrayList<Integer> ids;
    public ArrayList<ExerciseRecord> exercises;
    public int feelLevel;

    public double calories;

    public DailyRecord2(JSONObject json) {
        this.end = -1;
        this.type = 106;
        this.day = 0;
        this.ids = new ArrayList<>();
        this.exercises = new ArrayList<>();
        this.feelLevel = -1;
        this.calories = 0;

        readJson(json);
    }

    // read json
    private void readJson(JSONObject json) {
        // A null JSON leaves every constructor default in place, including type 106.
        if (json != null && !json.equals("")) {
            try {
                // When a JSON is given, a missing type becomes 0, so the default of 106 only
                // survives a null JSON.
                type = json.optLong("type", 0);
                // getLong throws if start is missing, which skips every later read and leaves
                // start at -1, so toJson then returns an empty object.
                start = json.getLong("start");

                // day is optional and stays 0 when absent.
                if (json.has("day")) {
                    day = json.getInt("day");
                }

                // calories and end are required here. calories is read again at the end with
                // optDouble, and that read gives the final value.
                calories = json.getDouble("calories");
                end = json.getLong("end");

                JSONArray idArray = json.getJSONArray("ids");
                for (int i = 0; i < idArray.length(); i++) {
                    ids.add(idArray.getInt(i));
                }

                JSONArray exerciseArray = json.getJSONArray("exercises");
                // Each array element becomes one ExerciseRecord, and the list keeps the array's
                // order.
                for (int i = 0; i < exerciseArray.length(); i++) {
                    ExerciseRecord exerciseRecord = new ExerciseRecord(exerciseArray.getJSONObject(i));
                    exercises.add(exerciseRecord);
                }

                // feelLevel is optional and falls back to -1.
                feelLevel = json.optInt("feelLevel", -1);

                calories = json.optDouble("calories", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // get total duration
    public long getTotalDuration() {
        // Adds getActiveDuration over the exercises in order; an empty list gives 0.
        long result = 0;
        for (int i = 0; i < exercises.size(); i++) {
            final ExerciseRecord exerciseRecord = exercises.get(i);
            result += exerciseRecord.getActiveDuration();
        }
        return result;
    }

    // get total count
    public int getTotalCount() {
        int result = 0;
        try {
            if (exercises != null) {
                for (ExerciseRecord record : exercises) {
                    if (record != null && record.action != null) {
                        // A record whose unit is "s" adds a quarter of getTime using integer
                        // division, for example 30 adds 7; any other unit adds getTime unchanged.
                        result += TextUtils.equals("s",
                                record.action.getUnit()) ?
                                (record.action.getTime() / 4) : record.action.getTime();
                    }
                }
            }
        } catch (Exception e) {
            // After an exception, the method returns whatever sum was reached so far.
            e.printStackTrace();
        }
        return result;
    }

    // set calories
    public void setCalories(double calories) {
        // Rounds to one decimal with half-even rounding on the exact binary value, so 12.25
        // becomes 12.2 and 12.26 becomes 12.3.
        this.calories = new BigDecimal(calories).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    // to json
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // With no start read, the object is returned empty.
        if (start != -1) {
            try {
                json.put("type", type);
                json.put("start", start);
                json.put("day", day);
                json.put("end", end);
                json.put("calories", calories);

                JSONArray idArray = new JSONArray();
                for (Integer id : ids) {
                    idArray.put(id);
                }
                json.put("ids", idArray);

                JSONArray exercisesArray = new JSONArray();
                for (ExerciseRecord record : exercises) {
                    exercisesArray.put(record.toJson());
                }
                json.put("exercises", exercisesArray);

                json.put("feelLevel", feelLevel);

                json.put("calories", calories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
