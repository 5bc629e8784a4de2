package training;

import android.content.Context;

import app.common.CalorieCalculator;
import app.listener2.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day's workouts, kept sorted latest first, with their duration and value totals.
 */
public class DailyRecord
{
  public long date;
  public ArrayList<RecentWorkout> items = new ArrayList();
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
    if (itemArray == null) {
      return;
    }
    int i = 0;
    try
    {
      for (; i < itemArray.length(); i++)
      {
        JSONObject itemJson = itemArray.getJSONObject(i);
        // Entries without a "start" key are skipped.
        if (itemJson.has("start"))
        {
          RecentWorkout workout = new RecentWorkout(itemJson);
          // Workout 121 is only kept in debug builds
          if ((AppConfig.debugMode) || (workout.workoutId != 121L))
          {
            this.totalDuration += workout.getDuration();
            // The running value is rounded to one decimal after each addition, so the total is a
            // sum of rounded steps.
            this.totalValue = CalorieCalculator.roundOneDecimal(this.totalValue + workout.calories);
            this.items.add(workout);
            // Sorting after every insert keeps the list ordered at every point, latest start
            // first.
            Collections.sort(this.items, new ItemComparator());
          }
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public long getDate()
  {
    return this.date;
  }
  
  public ArrayList<RecentWorkout> getItems()
  {
    return this.items;
  }
  
  public double sumValues()
  {
    double sum = 0.0D;
    try
    {
      ArrayList<RecentWorkout> items = this.items;
      if (items != null)
      {
        for (RecentWorkout workout : items) {
          sum += workout.calories;
        }
      }
      // Overwrites totalValue with the unrounded sum.
      this.totalValue = sum;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sum;
  }
  
  /**
   * Unlike sumValues, this does not update the stored total.
   */
  public long sumDurations()
  {
    long sum = 0L;
    try
    {
      ArrayList<RecentWorkout> items = this.items;
      if (items != null)
      {
        for (RecentWorkout workout : items) {
          sum += workout.getDuration();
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
      json.put("date", this.date);
      json.put("uid", this.userId);
      json.put("_id", this.recordId);
      JSONArray itemArray = new JSONArray();
      for (RecentWorkout workout : this.items) {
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
    for (RecentWorkout workout : this.items) {
      itemArray.put(workout.toJson());
    }
    return itemArray.toString();
  }
  
  // Orders workouts by start time, latest first
  class ItemComparator
    implements Comparator<RecentWorkout>
  {
    @Override
    public int compare(RecentWorkout first, RecentWorkout second)
    {
      return (int)(second.startTime - first.startTime);
    }
  }
}
