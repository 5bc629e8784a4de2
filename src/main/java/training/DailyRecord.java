/*
 * Builds one day's record from a JSON array of workout entries. It keeps the entries that have a
 * start key, adds up their durations and calories, and holds them sorted newest first. Both totals
 * are updated during parsing. sumValues recomputes the value total from the kept items and
 * overwrites the field, while sumDurations only returns its sum. toJson and itemsToJsonString
 * write the items back out through each DailyRecord2's own toJson.
 */
package training;

import android.content.Context;

import app.common.CalorieCalculator;
import app.exercise2.DailyRecord2;
import app.listener2.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRecord
{
  public long date;
  public ArrayList<DailyRecord2> items = new ArrayList();
  public int recordId = -1;
  public long totalDuration = 0L;
  public double totalValue = 0.0D;
  public int userId;
  
  public DailyRecord(Context context, int recordId, int userId, long date, JSONArray itemArray)
  {
    this.recordId = recordId;
    this.userId = userId;
    this.date = date;
    parseItems(itemArray);
  }
  
  private void parseItems(JSONArray itemArray)
  {
    // A null array leaves the record with no items and both totals at zero.
    if (itemArray == null) {
      return;
    }
    int i = 0;
    try
    {
      for (; i < itemArray.length(); i++)
      {
        JSONObject itemJson = itemArray.getJSONObject(i);
        // Entries without a start key are skipped and add nothing to either total.
        if (itemJson.has("start"))
        {
          DailyRecord2 workout = new DailyRecord2(itemJson);
          // Workout 121 is only kept in debug builds
          if ((AppConfig.debugMode) || (workout.type != 121L))
          {
            this.totalDuration += workout.getTotalDuration();
            // The running value goes through roundOneDecimal after every addition, not once at the
            // end.
            this.totalValue = CalorieCalculator.roundOneDecimal(this.totalValue + workout.calories);
            this.items.add(workout);
            // The list is sorted again after every addition, so it is still ordered if parsing
            // stops partway.
            Collections.sort(this.items, new ItemComparator());
          }
        }
      }
    }
    catch (JSONException e)
    {
      // A malformed entry ends parsing; workouts added before it stay in the list and in the
      // totals.
      e.printStackTrace();
    }
  }
  
  public long getDate()
  {
    return this.date;
  }
  
  public ArrayList<DailyRecord2> getItems()
  {
    return this.items;
  }
  
  public double sumValues()
  {
    double sum = 0.0D;
    try
    {
      ArrayList<DailyRecord2> items = this.items;
      if (items != null)
      {
        for (DailyRecord2 workout : items) {
          sum += workout.calories;
        }
      }
      // This replaces the rounded running total from parsing with a raw, unrounded sum.
      this.totalValue = sum;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sum;
  }
  
  public long sumDurations()
  {
    long sum = 0L;
    try
    {
      ArrayList<DailyRecord2> items = this.items;
      if (items != null)
      {
        for (DailyRecord2 workout : items) {
          sum += workout.getTotalDuration();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sum;
  }
  
  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      // Writes the keys date, uid, _id and list; list holds each workout's JSON in the current
      // newest-first order.
      json.put("date", this.date);
      json.put("uid", this.userId);
      json.put("_id", this.recordId);
      JSONArray itemArray = new JSONArray();
      for (DailyRecord2 workout : this.items) {
        itemArray.put(workout.toJson());
      }
      json.put("list", itemArray);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return json;
  }
  
  public String itemsToJsonString()
  {
    JSONArray itemArray = new JSONArray();
    for (DailyRecord2 workout : this.items) {
      itemArray.put(workout.toJson());
    }
    return itemArray.toString();
  }
  
  // Orders workouts by start time, latest first
  class ItemComparator
    implements Comparator<DailyRecord2>
  {
    /**
     * Returns second.start minus first.start, so a later start sorts first; for starts 1000 and
     * 4000 the result is 3000, which places 4000 ahead.
     */
    @Override
    public int compare(DailyRecord2 first, DailyRecord2 second)
    {
      return (int)(second.start - first.start);
    }
  }
}
