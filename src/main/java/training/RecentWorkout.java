package training;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One done workout (a round): which workout and day, when it started and ended, the ids of its
 * exercises, one TrainingSession per exercise done, the feeling level and the calories. Twin of
 * app.exercise2.DailyRecord2 in the training family. -1 in startTime means the round never
 * started; such a round serialises as an empty object.
 */
public class RecentWorkout {

    public long startTime = -1, endTime;
    public long workoutId;
    public int day;
    public ArrayList<Integer> exerciseIds;
    public ArrayList<TrainingSession> sessions;
    public int feelLevel;

    public double calories;

    public RecentWorkout(JSONObject json) {
        this.endTime = -1;
        this.workoutId = 106;
        this.day = 0;
        this.exerciseIds = new ArrayList<>();
        this.sessions = new ArrayList<>();
        this.feelLevel = -1;
        this.calories = 0;

        readJson(json);
    }

    private void readJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                workoutId = json.optLong("type", 0);
                startTime = json.getLong("start");

                if (json.has("day")) {
                    day = json.getInt("day");
                }

                calories = json.getDouble("calories");
                endTime = json.getLong("end");

                JSONArray idArray = json.getJSONArray("ids");
                for (int i = 0; i < idArray.length(); i++) {
                    exerciseIds.add(idArray.getInt(i));
                }

                JSONArray sessionArray = json.getJSONArray("exercises");
                for (int i = 0; i < sessionArray.length(); i++) {
                    sessions.add(new TrainingSession(sessionArray.getJSONObject(i)));
                }

                feelLevel = json.optInt("feelLevel", -1);

                calories = json.optDouble("calories", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Active time of all sessions, pauses left out, in ms. */
    public long getDuration() {
        long result = 0;
        for (int i = 0; i < sessions.size(); i++) {
            result += sessions.get(i).getDuration();
        }
        return result;
    }

    /** Count of the round: repetitions, where a timed exercise counts one per 4 seconds. */
    public int getCount() {
        int result = 0;
        try {
            if (sessions != null) {
                for (TrainingSession session : sessions) {
                    if (session != null && session.action != null) {
                        result += TextUtils.equals("s", session.action.getUnit())
                                ? (session.action.getTime() / 4) : session.action.getTime();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Stores the calories rounded to one decimal. */
    public void setCalories(double calories) {
        this.calories = new BigDecimal(calories).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        if (startTime != -1) {
            try {
                json.put("type", workoutId);
                json.put("start", startTime);
                json.put("day", day);
                json.put("end", endTime);
                json.put("calories", calories);

                JSONArray idArray = new JSONArray();
                for (Integer id : exerciseIds) {
                    idArray.put(id);
                }
                json.put("ids", idArray);

                JSONArray sessionArray = new JSONArray();
                for (TrainingSession session : sessions) {
                    sessionArray.put(session.toJson());
                }
                json.put("exercises", sessionArray);

                json.put("feelLevel", feelLevel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
