/*
 * Stores a list entry's cover, title and subtitle under a given id, and can build a calorie string
 * for a workout from its loaded exercises.
 */
package training;

import android.content.Context;

import app.common.CalorieCalculator;
import app.common.ItemLoader;

import java.io.Serializable;

/**
 * Item with a cover drawable resource id and titles; its type code is 12.
 */
public class SummaryItem
  extends BaseItem
  implements Serializable
{
  private int coverRes;
  private String subtitle = "";
  private String title = "";
  
  public SummaryItem(long id, int coverRes, String title, String subtitle)
  {
    super(id);
    setCoverRes(coverRes);
    setTitle(title);
    setSubtitle(subtitle);
  }
  
  public int getCoverRes()
  {
    return this.coverRes;
  }
  
  public String getSubtitle()
  {
    return this.subtitle;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  @Override
  public int getType()
  {
    return 12;
  }
  
  public String formatTotalDuration(Context context, long workoutId)
  {
    int totalDuration = 0;
    int weightedDuration = 0;
    // Each non-null exercise is summed twice: once at its full duration, and once at a quarter
    // when its hint is "s".
    for (ExerciseItem exercise : ItemLoader.loadItems(context, workoutId))
    {
      if (exercise != null)
      {
        totalDuration += exercise.getDuration();
        boolean quarterWeight = "s".equals(exercise.getHint());
        int duration = exercise.getDuration();
        // Exercises with the "s" hint count a quarter of their duration here
        if (quarterWeight) {
          // Integer division drops the remainder: a duration of 30 adds 7 and a duration of 3 adds
          // 0.
          duration /= 4;
        }
        weightedDuration += duration;
      }
    }
    // The full sum is multiplied by 1000 before being passed, while the weighted sum is passed
    // unchanged; durations 40 and 20, with only the second hinted, give 60000 and 45.
    return "" + CalorieCalculator.caloriesForDuration(context, totalDuration * 1000, weightedDuration);
  }
  
  public void setCoverRes(int coverRes)
  {
    this.coverRes = coverRes;
  }
  
  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
