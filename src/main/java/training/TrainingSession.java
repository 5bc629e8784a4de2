/*
 * One timed exercise session read from and written to JSON: an id, start and end times, a list of
 * Pause entries and an optional ExerciseAction. getDuration subtracts every pause from the
 * start-to-end span and never returns less than zero. bindAction replaces the action with a new
 * one built from a Segment's start, end and label.
 */
package training;

import java.util.ArrayList;

import app.model.Segment;
import app.workout2.ExerciseAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingSession
{
  public ExerciseAction action;
  public long endTime = -1L;
  public int id = 0;
  public ArrayList<Pause> pauses = new ArrayList();
  public long startTime = -1L;
  
  public TrainingSession(JSONObject json)
  {
    parseJson(json);
  }
  
  private void parseJson(JSONObject json)
  {
    if ((json == null) || (json.equals(""))) {
      return;
    }
    try
    {
      // Keys are read in the order id, start, end, pauses; the first missing key stops parsing,
      // keeps what was already set, and skips the action.
      this.id = json.getInt("id");
      this.startTime = json.getLong("start");
      this.endTime = json.getLong("end");
      JSONArray pauseArray = json.getJSONArray("pauses");
      for (int i = 0; i < pauseArray.length(); i++)
      {
        Pause pause = new Pause(pauseArray.getJSONObject(i));
        this.pauses.add(pause);
      }
      // The action key is optional; without it the field stays null.
      if (json.has("action")) {
        this.action = new ExerciseAction(json.getJSONObject("action"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public void bindAction(Segment parcel)
  {
    // A new, empty action is assigned even when parcel is null.
    this.action = new ExerciseAction();
    if (parcel == null) {
      return;
    }
    this.action.setActionId(parcel.start);
    this.action.setTime(parcel.end);
    this.action.setUnit(parcel.label);
  }
  
  public long getDuration()
  {
    // For start 1000, end 9000 and one pause from 2000 to 3000, the result is 8000 minus 1000,
    // which is 7000.
    long duration = this.endTime - this.startTime;
    for (int i = 0; i < this.pauses.size(); i++)
    {
      Pause pause = this.pauses.get(i);
      duration -= pause.end - pause.start;
    }
    return duration < 0L ? 0L : duration;
  }
  
  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    // An unset start produces an empty object, and parsing that object back yields a session with
    // default values.
    if (this.startTime == -1L) {
      return json;
    }
    try
    {
      json.put("id", this.id);
      json.put("start", this.startTime);
      json.put("end", this.endTime);
      JSONArray pauseArray = new JSONArray();
      for (Pause pause : this.pauses) {
        pauseArray.put(pause.toJson());
      }
      json.put("pauses", pauseArray);
      ExerciseAction action = this.action;
      if (action != null) {
        json.put("action", action.toJson());
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json;
  }
}
