/*
 * Collects workouts for a span between start and end times. It keeps the list of workouts, their
 * summed duration, and a calories total from which WorkoutManager can exclude some workout types.
 */
package training;

import app.common.CalorieCalculator;
import app.common.WorkoutManager;
import app.exercise2.DailyRecord2;

import java.util.ArrayList;
import java.util.List;

public class WorkoutStats
{
  private long endTime;
  private List<DailyRecord2> items = new ArrayList();
  private long startTime;
  private long totalDuration = 0L;
  private double totalValue;
  
  public WorkoutStats(long startTime, long endTime)
  {
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  public void addItem(DailyRecord2 workout)
  {
    // A null workout is ignored and leaves every total unchanged.
    if (workout == null) {
      return;
    }
    this.items.add(workout);
    this.totalDuration += workout.getTotalDuration();
    // Workouts whose id passes hasNoCalories add to the duration but not to the value.
    if (!WorkoutManager.hasNoCalories(workout.type)) {
      this.totalValue += workout.calories;
    }
    // Rounding is applied after every add, even when no calories were added.
    this.totalValue = CalorieCalculator.roundOneDecimal(this.totalValue);
  }
  
  public long getEndTime()
  {
    return this.endTime;
  }
  
  public List<DailyRecord2> getItems()
  {
    return this.items;
  }
  
  public int getItemCount()
  {
    return this.items.size();
  }
  
  public long getStartTime()
  {
    return this.startTime;
  }
  
  public long getTotalDuration()
  {
    return this.totalDuration;
  }
  
  public double getTotalValue()
  {
    return this.totalValue;
  }
  
  public boolean isInRange(long time)
  {
    // Both ends are inclusive: with start 100 and end 200, the times 100 and 200 are both in
    // range.
    return time >= this.startTime && time <= this.endTime;
  }
}
