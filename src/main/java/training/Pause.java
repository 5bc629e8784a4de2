/*
 * A pause interval whose start and end times are read from and written to JSON; -1 marks an unset
 * time.
 */
package training;

import org.json.JSONException;
import org.json.JSONObject;

public class Pause
{
  public long end = -1L;
  public long start = -1L;
  
  public Pause(JSONObject json)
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
      // If start parses but end is missing, start keeps its parsed value and end stays -1.
      this.start = json.getLong("start");
      this.end = json.getLong("end");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    long start = this.start;
    // An unset start produces an empty object, so end is dropped as well.
    if (start == -1L) {
      return json;
    }
    try
    {
      json.put("start", start);
      json.put("end", this.end);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json;
  }
}
