/*
 * A weekly schedule: a time of day, seven day flags indexed from Sunday, and an enabled flag,
 * written to and read from JSON under keys taken from StringDecoder.decode. isScheduledAt reports
 * whether a timestamp falls on a selected day at exactly the stored hour and minute.
 */
package app.exercise2;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;

public class Schedule {

    /**
     * A value of -1 can never equal a calendar hour or minute, so an unset schedule never matches.
     */
    public int hour = -1;
    public int minute = -1;
    public boolean[] days = new boolean[7]; // 0 = Sunday
    public boolean enabled;

    public Schedule() {
    }

    // from json object
    public Schedule(JSONObject json) {
        fromJson(json);
    }

    // from json
    public void fromJson(JSONObject json) {
        if (json != null) {
            // optInt returns 0 for a missing key, so a JSON without these keys gives midnight
            // rather than -1.
            hour = json.optInt(StringDecoder.decode("", ""));
            minute = json.optInt(StringDecoder.decode("", ""));
            enabled = json.optBoolean(StringDecoder.decode("", ""));
            JSONArray daysArray = json.optJSONArray(StringDecoder.decode("", ""));
            if (daysArray != null) {
                try {
                    // Copies the flags by position. A shorter array leaves the later days as they
                    // were, and a non-boolean entry ends the copy at that index.
                    for (int i = 0; i < daysArray.length(); i++) {
                        days[i] = daysArray.getBoolean(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isScheduledAt(Context context, long timestamp) {
        boolean result = false;
        try {
            // Uses the device's default time zone to split the timestamp.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes days; for
            // example, Wednesday (4) becomes 3.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 0 = SUNDAY
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Seconds are ignored, and the enabled flag is not checked here.
            result = (this.hour == hourOfDay && this.minute == minute && this.days[day]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // to json
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("", ""), hour);
            json.put(StringDecoder.decode("", ""), minute);
            json.put(StringDecoder.decode("", ""), enabled);

            JSONArray daysArray = new JSONArray();
            for (boolean day : days) {
                daysArray.put(day);
            }

            json.put(StringDecoder.decode("", ""), daysArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
