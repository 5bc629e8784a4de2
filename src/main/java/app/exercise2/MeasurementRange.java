/*
 * Value holder for a minimum and maximum and a start and end time in milliseconds. toJson writes
 * all four values under keys taken from StringDecoder.decode.
 */
package app.exercise2;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;

public class MeasurementRange {

    public double minimum, maximum;
    public long startMillis, endMillis;

    // constructor
    public MeasurementRange(double minimum, double maximum, long startMillis, long endMillis) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    // to json
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // If put throws a JSONException, the trace is printed and the partly filled object is
        // still returned.
        try {
            json.put(StringDecoder.decode("", ""), minimum);
            json.put(StringDecoder.decode("", ""), maximum);
            json.put(StringDecoder.decode("", ""), startMillis);
            json.put(StringDecoder.decode("", ""), endMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
