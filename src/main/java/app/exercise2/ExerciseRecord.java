/*
 * Records one exercise session: start and end times, a list of pause ranges and an optional
 * ExerciseAction, read from and written to JSON. getActiveDuration subtracts the pauses from the
 * total span.
 */
package app.exercise2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Segment;
import app.workout2.ExerciseAction;

public class ExerciseRecord {
    public int id = 0;
    public long startTime = -1;
    public long endTime = -1;
    public ArrayList<TimeRange> pauses = new ArrayList();
    public ExerciseAction action;

    public ExerciseRecord(JSONObject json) {
        parseJson(json);
    }

    /**
     * The keys id, start, end and pauses are all required. A missing one throws a JSONException,
     * which is printed; later fields keep their defaults (-1 for times), and any pauses read so
     * far stay in place.
     */
    private void parseJson(JSONObject json) {
        if (json == null || json.equals(""))
            return;

        try {
            this.id = json.getInt("id");
            this.startTime = json.getLong("start");
            this.endTime = json.getLong("end");

            JSONArray pauses = json.getJSONArray("pauses");
            for (int i = 0; i < pauses.length(); ++i) {
                JSONObject jsonObject = pauses.getJSONObject(i);
                TimeRange item = new TimeRange(jsonObject);
                this.pauses.add(item);
            }

            if (json.has("action")) {
                JSONObject actionJson = json.getJSONObject("action");
                action = new ExerciseAction(actionJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: start 1000, end 61000 and one pause from 10000 to 20000 give 60000 minus 10000,
     * which is 50000. A negative result is clamped to 0.
     */
    public long getActiveDuration() {
        long duration = (endTime - startTime);
        for (int i = 0; i < pauses.size(); ++i) {
            TimeRange range = pauses.get(i);
            duration -= (range.end - range.start);
        }
        return duration < 0 ? 0 : duration;
    }

    /**
     * The action is replaced even for a null segment, leaving a fresh ExerciseAction with no
     * values set. Otherwise the segment's start, end and label become the action's id, time and
     * unit.
     */
    public void setAction(Segment item) {
        action = new ExerciseAction();
        if (item == null)
            return;

        action.setActionId(item.start);
        action.setTime(item.end);
        action.setUnit(item.label);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // An unset start time (-1) yields an empty JSON object.
            if (this.startTime != -1) {
                json.put("id", id);
                json.put("start", startTime);
                json.put("end", endTime);

                JSONArray array = new JSONArray();
                for (TimeRange pause : pauses) {
                    array.put(pause.toJson());
                }

                json.put("pauses", array);
                if (this.action != null) {
                    json.put("action", this.action.toJson());
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return json;
    }
}
