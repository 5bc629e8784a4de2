/*
 * Serializable training plan that converts to and from JSON using the key names held in its static
 * fields. fromJson sets only the fields whose keys are present, so absent keys keep their
 * defaults. toJson always writes six fields and adds the action JSON only when asked and when it
 * is non-empty. copyOf copies every field except actionJson.
 */
package training;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisePlan
  implements Serializable
{
  public static String actionJsonKey = "actionJsonValue";
  public static String createTimeKey = "creatTime";
  /**
   * Five keys are assigned in the static block below, while the other two are set inline; note
   * that the create-time key is spelled creatTime.
   */
  public static String deletedKey;
  public static String exerciseNumKey;
  public static String nameKey;
  public static String spFileNameKey;
  public static String updateTimeKey;
  public String actionJson = "";
  public long createTime;
  public boolean deleted;
  public int exerciseNum = 0;
  public String name = "";
  public String spFileName = "";
  public long updateTime;
  
  static
  {
    updateTimeKey = "updateTime";
    deletedKey = "isDelete";
    nameKey = "name";
    exerciseNumKey = "exerciseNum";
    spFileNameKey = "trainingActionSpFileName";
  }
  
  public ExercisePlan() {}
  
  public static ExercisePlan copyOf(ExercisePlan source)
  {
    ExercisePlan copy = new ExercisePlan();
    // A null source returns a new plan with default values, not null.
    if (source == null) {
      return copy;
    }
    copy.spFileName = source.spFileName;
    copy.name = source.name;
    copy.createTime = source.createTime;
    copy.updateTime = source.updateTime;
    copy.deleted = source.deleted;
    copy.exerciseNum = source.exerciseNum;
    return copy;
  }
  
  public static ExercisePlan fromJson(JSONObject json)
  {
    ExercisePlan plan = new ExercisePlan();
    if (json.has(nameKey)) {
      plan.name = json.optString(nameKey);
    }
    if (json.has(spFileNameKey)) {
      plan.spFileName = json.optString(spFileNameKey);
    }
    if (json.has(createTimeKey)) {
      plan.createTime = json.optLong(createTimeKey);
    }
    if (json.has(updateTimeKey)) {
      plan.updateTime = json.optLong(updateTimeKey);
    }
    if (json.has(deletedKey)) {
      // A value that cannot be read as a boolean is taken as false.
      plan.deleted = json.optBoolean(deletedKey, false);
    }
    if (json.has(exerciseNumKey)) {
      // A non-numeric value is read as 0.
      plan.exerciseNum = json.optInt(exerciseNumKey);
    }
    if (json.has(actionJsonKey)) {
      plan.actionJson = json.optString(actionJsonKey);
    }
    return plan;
  }
  
  public JSONObject toJson(boolean includeActions)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put(nameKey, this.name);
      json.put(exerciseNumKey, this.exerciseNum);
      json.put(spFileNameKey, this.spFileName);
      json.put(createTimeKey, this.createTime);
      json.put(updateTimeKey, this.updateTime);
      json.put(deletedKey, this.deleted);
      // When includeActions is false or the action string is empty, the key is left out, so
      // fromJson on the result keeps actionJson empty.
      if ((includeActions) && (!TextUtils.isEmpty(this.actionJson))) {
        json.put(actionJsonKey, this.actionJson);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json;
  }
}
