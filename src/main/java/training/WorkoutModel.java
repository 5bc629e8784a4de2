/*
 * Builds a serializable display model for a workout, either from a WorkoutData entry or from a
 * workout id and mode, and then answers display queries. fromSource chooses where exercises come
 * from. Downloaded discover workouts load from a plan, which is fetched when cached and otherwise
 * fetched or created. All other workouts load by id. If that leaves no exercises but the source
 * reports a count, numbered placeholders fill the list. Most getters read from the source when one
 * is set and fall back to local fields otherwise.
 */
package training;

import android.content.Context;

import app.common.ItemLoader;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.model.Snapshot;
import app.explore.workout.WorkoutData;

import java.io.Serializable;
import java.util.ArrayList;

import stretching.stretch.exercises.back.R;

public class WorkoutModel
  implements Serializable
{
  private String countText = "";
  private String description = "";
  private boolean enabled = true;
  private ArrayList<ExerciseItem> exercises;
  private long id;
  private String minutesText = "";
  private String name;
  private WorkoutData source;
  private int sectionCount;
  private String subtitle = "";
  private String summary = "";
  private String title = "";
  private String hint = "";
  
  public static WorkoutModel fromSource(Context context, WorkoutData item)
  {
    // A null item returns null, not an empty model.
    if (item == null) {
      return null;
    }
    long workoutId = item.getId();
    WorkoutModel model = new WorkoutModel();
    model.setId(workoutId);
    model.setName(item.getName());
    ArrayList<ExerciseItem> exercises;
    if (WorkoutHelper.isDiscover(workoutId) && WorkoutManager.isDownloaded(context, workoutId))
    {
      if (!WorkoutManager.getInstance().isCached(context, workoutId))
      {
        // When not cached, the plan is fetched or created inside a try block, so a failure leaves
        // exercises null and falls through to the placeholder step.
        try
        {
          Snapshot plan = WorkoutManager.getInstance().getOrCreatePlan(context, workoutId);
          if (plan != null) {
            model.setExercises(ItemLoader.loadItemsFromPlan(context, plan));
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        Snapshot plan = WorkoutManager.getInstance().getWorkout(context, workoutId);
        // When cached, a null plan also leaves exercises null.
        if (plan != null)
        {
          exercises = ItemLoader.loadItemsFromPlan(context, plan);
          model.setExercises(exercises);
        }
      }
    }
    else
    {
      exercises = ItemLoader.loadItems(context, workoutId);
      model.setExercises(exercises);
    }
    model.setSectionCount(WorkoutHelper.getCoverRes(workoutId));
    model.setDescription(item.getShortContent());
    // Must be set before the placeholder check, because getExerciseCount reads the count from the
    // source.
    model.setSource(item);
    // Integer division truncates, so a getTimes of 150 gives "2".
    model.setMinutesText("" + item.getTimes() / 60);
    // Without loaded exercises, fill in numbered placeholder entries
    if (((model.getExercises() == null) || (model.getExercises().size() <= 0)) && (model.getExerciseCount() > 0))
    {
      ArrayList<ExerciseItem> placeholders = new ArrayList<>();
      int i = 0;
      // i is incremented before the name is built, so numbering starts at 1; a count of 3 gives
      // EXERCISE 1, EXERCISE 2 and EXERCISE 3, with the localized word uppercased in the default
      // locale.
      while (i < model.getExerciseCount())
      {
        ExerciseItem exercise = new ExerciseItem();
        String label = context.getString(R.string.exercise).toUpperCase();
        i++;
        exercise.setName(label + " " + i);
        placeholders.add(exercise);
      }
      model.setExercises(placeholders);
    }
    if (model.getExercises() != null) {
      // The count includes placeholders; when exercises is null the count text stays empty.
      model.setCountText("" + model.getExercises().size());
    }
    return model;
  }
  
  public static WorkoutModel loadById(Context context, long workoutId)
  {
    // The mode -1 is passed to WorkoutManager unchanged.
    return loadByIdAndMode(context, workoutId, -1);
  }
  
  public static WorkoutModel loadByIdAndMode(Context context, long workoutId, int mode)
  {
    WorkoutModel model = new WorkoutModel();
    model.setId(workoutId);
    model.setName(ItemLoader.getSubtitle(context, workoutId));
    model.setExercises(ItemLoader.loadItems(context, workoutId));
    model.setDescription(ItemLoader.getLabel(context, workoutId));
    // Unlike fromSource, the count and minutes here come from WorkoutManager for the given mode
    // rather than from the exercise list.
    model.setCountText("" + WorkoutManager.getExerciseCount(context, workoutId, mode));
    model.setMinutesText("" + WorkoutManager.getProgressWithDefault(context, workoutId, mode) / 60);
    return model;
  }
  
  public int getExerciseCount()
  {
    WorkoutData source = this.source;
    if ((source != null) && (source.getSportsDataList() != null)) {
      try
      {
        // The source's day is used as an index into its sports data list; day 2 of [10, 12, 15]
        // returns 15, while an out-of-range day or an entry that fails the cast falls through to
        // the list size.
        if (this.source.getDay() < this.source.getSportsDataList().size()) {
          return (Integer) this.source.getSportsDataList().get(this.source.getDay());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    ArrayList<ExerciseItem> exercises = this.exercises;
    if (exercises != null) {
      return exercises.size();
    }
    // With no source count and no exercise list, the count is 0.
    return 0;
  }
  
  public String getCategory()
  {
    if (this.source != null) {
      return this.source.getShortContent();
    }
    return "";
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getDisplayName()
  {
    if (this.source != null) {
      // With a source this returns its cover image string instead of the summary.
      return this.source.getCoverImage();
    }
    return getSummary();
  }
  
  public ArrayList<ExerciseItem> getExercises()
  {
    return this.exercises;
  }
  
  public int[] getIntValues()
  {
    if (this.source != null) {
      // Returns the source's icon background colors, or null when there is no source.
      return this.source.getIconBgColor();
    }
    return null;
  }
  
  public String getKey()
  {
    if (this.source != null) {
      return this.source.getShortContent();
    }
    // Falls back to description, which fromSource sets from the same getShortContent value.
    return getDescription();
  }
  
  public String getMinutesText()
  {
    return this.minutesText;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public WorkoutData getSource()
  {
    return this.source;
  }
  
  public String getSubtitle()
  {
    if (this.source != null) {
      return this.source.getSubtitle();
    }
    return this.subtitle;
  }
  
  public String getThumbnail()
  {
    if (this.source != null) {
      return this.source.getLevelString();
    }
    return "";
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public boolean isCompleted()
  {
    if (this.source != null) {
      // Reports the source's isIapFree value, or false when there is no source.
      return this.source.isIapFree();
    }
    return false;
  }
  
  public boolean isLocked()
  {
    if (this.source != null) {
      // Reports the source's isVideoFree value, or false when there is no source.
      return this.source.isVideoFree();
    }
    return false;
  }
  
  public void setCountText(String countText)
  {
    this.countText = countText;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setExercises(ArrayList<ExerciseItem> exercises)
  {
    this.exercises = exercises;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setSectionCount(int sectionCount)
  {
    this.sectionCount = sectionCount;
  }
  
  public void setSource(WorkoutData source)
  {
    this.source = source;
  }
  
  public void setMinutesText(String minutesText)
  {
    this.minutesText = minutesText;
  }
  
  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
}
