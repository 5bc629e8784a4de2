/*
 * Collects a workout's action map, exercise names, descriptions and durations from one of three
 * sources: a workout id through WorkoutHelper, a Snapshot's sections, or values passed in
 * directly. Both loading constructors size the arrays to the number of exercise infos and take
 * each duration from the ExerciseAction at the same position in details. When loading finds
 * nothing, the arrays stay null.
 */
package training;

import android.content.Context;

import app.workout2.ExerciseAction;
import app.common.WorkoutHelper;
import app.exercise.Exercise;
import app.model.Snapshot;
import app.model.Segment;
import app.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-workout exercise data in parallel arrays: index i of names, descriptions and durations is the
 * same exercise.
 */
public class ExerciseSnapshot
{
  /**
   * Starts as an empty map, which the Snapshot constructor keeps when it receives null.
   */
  private Map<Integer, Group> actionsById = new HashMap();
  private ArrayList<ExerciseAction> details = new ArrayList();
  private String[] descriptions;
  private String[] names;
  private int[] durations;
  
  public ExerciseSnapshot(Context context, long workoutId)
  {
    // The action map is fetched before the info list is checked, so it is kept even when no infos
    // come back.
    this.actionsById = WorkoutHelper.getActionMap(context, workoutId);
    ArrayList<Exercise> infos = WorkoutHelper.getDetailList(context, workoutId);
    if (infos == null) {
      return;
    }
    this.names = new String[infos.size()];
    this.descriptions = new String[infos.size()];
    this.durations = new int[infos.size()];
    // Fetched only after the null check, so when infos is null details keeps its empty default.
    this.details = (ArrayList<ExerciseAction>) WorkoutHelper.getExerciseList(context, workoutId);
    for (int i = 0; i < infos.size(); i++)
    {
      Exercise info = infos.get(i);
      // A null entry leaves that slot null in names and descriptions and zero in durations.
      if (info != null)
      {
        this.names[i] = info.name;
        this.descriptions[i] = info.introduce;
        ArrayList<ExerciseAction> details = this.details;
        // A null details list leaves every duration at 0.
        if (details != null) {
          // Assumes details lines up with infos by position: slot i reads the time of the i-th
          // action.
          this.durations[i] = details.get(i).getTime();
        }
      }
    }
  }
  
  public ExerciseSnapshot(Context context, Snapshot chapter)
  {
    if (chapter == null) {
      return;
    }
    this.actionsById = chapter.getItems();
    ArrayList<Exercise> infos = new ArrayList<>();
    List<Segment> parcels = chapter.getSections();
    Map<Integer, Exercise> exerciseMap = chapter.getDetails();
    if ((parcels != null) && (parcels.size() > 0))
    {
      for (Segment parcel : parcels)
      {
        if (parcel != null) {
          // Each non-null section adds the exercise keyed by its start value; a missing key adds
          // null, which later leaves that slot empty.
          infos.add(exerciseMap.get(Integer.valueOf(parcel.start)));
        }
      }
    }
    // With zero sections, or only null ones, the arrays stay null and details stays empty.
    if (infos.size() > 0)
    {
      this.names = new String[infos.size()];
      this.descriptions = new String[infos.size()];
      this.durations = new int[infos.size()];
      this.details = (ArrayList<ExerciseAction>) WorkoutHelper.getExerciseListFromPlan(context, chapter);
      for (int i = 0; i < infos.size(); i++)
      {
        Exercise info = infos.get(i);
        if (info != null)
        {
          this.names[i] = info.name;
          this.descriptions[i] = info.introduce;
          ArrayList<ExerciseAction> details = this.details;
          if (details != null) {
            this.durations[i] = details.get(i).getTime();
          }
        }
      }
    }
  }
  
  /**
   * Stores the given references as they are, without checking that the arrays have matching
   * lengths.
   */
  public ExerciseSnapshot(Map<Integer, Group> actionsById, String[] names, String[] descriptions, int[] durations, ArrayList<ExerciseAction> details)
  {
    this.actionsById = actionsById;
    this.names = names;
    this.descriptions = descriptions;
    this.durations = durations;
    this.details = details;
  }
  
  public ArrayList<ExerciseAction> getDetails()
  {
    return this.details;
  }
  
  public Map<Integer, Group> getActionsById()
  {
    return this.actionsById;
  }
  
  public String[] getDescriptions()
  {
    return this.descriptions;
  }
  
  public String[] getNames()
  {
    return this.names;
  }
  
  public int[] getDurations()
  {
    return this.durations;
  }
}
