/*
 * Holds a start and end pair of longs that is read from and written to JSON under the keys start
 * and end. Both start at -1. A null JSON or a missing key leaves values at -1, and toJson returns
 * an empty object while start is -1.
 */
package app.exercise2;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRange {

    public long start = -1;
    public long end = -1;

    // constructor
    public TimeRange(JSONObject json) {
        readFrom(json);
    }

    // from json
    private void readFrom(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                // If start is present but end is missing, start is set and end stays -1.
                this.start = json.getLong("start");
                this.end = json.getLong("end");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // to json
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        if (start != -1) {
            try {
                json.put("start", start);
                json.put("end", end);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
