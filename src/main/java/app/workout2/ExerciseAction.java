/*
 * Models one exercise step (action id, time, rest, replace flag, unit and optional name) that can
 * be built from or written to an org.json object, and is also annotated for Gson field mapping.
 * The JSON constructor goes through parseJson, while toJson and toString read the same fields.
 * Every JSON key comes from a StringDecoder.decode call.
 */
package app.workout2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;

public class ExerciseAction implements Serializable {
    public ExerciseAction() {
    }

    public ExerciseAction(JSONObject nodeJson) {
        parseJson(nodeJson);
    }

    private void parseJson(JSONObject nodeJson) {
        // A null object leaves every field at its default.
        if (nodeJson == null || nodeJson.equals(""))
            return;
        // Keys are read in order, and a JSONException from a missing or mistyped key skips the
        // rest, so earlier fields stay set and later ones keep their defaults.
        try {
            actionId = nodeJson.getInt(StringDecoder.decode("", ""));
            time = nodeJson.getInt(StringDecoder.decode("", ""));
            rest = nodeJson.getInt(StringDecoder.decode("", ""));
            replace = nodeJson.getBoolean(StringDecoder.decode("", ""));
            unit = nodeJson.getString(StringDecoder.decode("", ""));
            // Name is the only optional key, checked with has before it is read.
            if (nodeJson.has(StringDecoder.decode("", "")))
                name = nodeJson.getString(StringDecoder.decode("", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getActionId() {
        return actionId;
    }

    public boolean getReplace() {
        return replace;
    }

    public int getRest() {
        return rest;
    }

    public int getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public JSONObject toJson() {
        JSONObject nodeJson = new JSONObject();

        try {
            nodeJson.put(StringDecoder.decode("", ""), actionId);
            // A null name is passed to put, which in org.json removes the key rather than storing
            // null.
            nodeJson.put(StringDecoder.decode("", ""), name);
            nodeJson.put(StringDecoder.decode("", ""), time);
            nodeJson.put(StringDecoder.decode("", ""), replace);
            nodeJson.put(StringDecoder.decode("", ""), unit);
            nodeJson.put(StringDecoder.decode("", ""), rest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nodeJson;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("", "") + actionId + StringDecoder.decode("", "") + name + '\'' +
                StringDecoder.decode("", "") + time +
                StringDecoder.decode("", "") + replace +
                StringDecoder.decode("", "") + unit +
                StringDecoder.decode("", "") + rest +
                '}';
    }

    /**
     * Gson maps these fields under the literal names given, separately from the keys used by
     * parseJson and toJson.
     */
    @Expose
    @SerializedName("replace")
    private boolean replace;
    @Expose
    @SerializedName("actionId")
    private int actionId;
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("rest")
    private int rest;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("name")
    private String name;
}
