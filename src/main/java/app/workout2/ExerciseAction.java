package app.workout2;

import i9.c_2;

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
        if (nodeJson == null || nodeJson.equals(""))
            return;
        try {
            actionId = nodeJson.getInt(StringDecoder.decode("", ""));
            time = nodeJson.getInt(StringDecoder.decode("", ""));
            rest = nodeJson.getInt(StringDecoder.decode("", ""));
            replace = nodeJson.getBoolean(StringDecoder.decode("", ""));
            unit = nodeJson.getString(StringDecoder.decode("", ""));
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

    @i9.a_2
    @c_2("replace")
    private boolean replace;
    @i9.a_2
    @c_2("actionId")
    private int actionId;
    @i9.a_2
    @c_2("time")
    private int time;
    @i9.a_2
    @c_2("rest")
    private int rest;
    @i9.a_2
    @c_2("unit")
    private String unit;
    @i9.a_2
    @c_2("name")
    private String name;
}
