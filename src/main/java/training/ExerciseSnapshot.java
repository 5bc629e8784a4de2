package training;

import android.content.Context;

import action.ActionDetail;
import app.common.WorkoutHelper;
import app.exercise.ExerciseInfo;
import plan.Chapter;
import plan.ExerciseParcel;
import plan.ExerciseRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-workout exercise data in parallel arrays: index i of names, descriptions and values is the
 * same exercise.
 */
public class ExerciseSnapshot
{
  private Map<Integer, ExerciseRecord> actionsById = new HashMap();
  private ArrayList<ActionDetail> details = new ArrayList();
  private String[] descriptions;
  private String[] names;
  private int[] values;
  
  /**
   * If no detail list comes back, the arrays stay null and details stays an empty list.
   */
  public ExerciseSnapshot(Context context, long workoutId)
  {
    this.actionsById = WorkoutHelper.getActionMap(context, workoutId);
    ArrayList<ExerciseInfo> infos = WorkoutHelper.getDetailList(context, workoutId);
    if (infos == null) {
      return;
    }
    this.names = new String[infos.size()];
    this.descriptions = new String[infos.size()];
    this.values = new int[infos.size()];
    // Assumes details has at least as many entries as infos, because each slot i is filled from
    // details.get(i).
    this.details = (ArrayList<ActionDetail>) WorkoutHelper.getExerciseList(context, workoutId);
    for (int i = 0; i < infos.size(); i++)
    {
      ExerciseInfo info = infos.get(i);
      // A null entry leaves that slot null in names and descriptions and zero in values.
      if (info != null)
      {
        this.names[i] = info.name;
        this.descriptions[i] = info.description;
        ArrayList<ActionDetail> details = this.details;
        if (details != null) {
          this.values[i] = details.get(i).getValue();
        }
      }
    }
  }
  
  /**
   * A null chapter leaves an empty action map, an empty details list and null arrays.
   */
  public ExerciseSnapshot(Context context, Chapter chapter)
  {
    if (chapter == null) {
      return;
    }
    this.actionsById = chapter.getActionMap();
    ArrayList<ExerciseInfo> infos = new ArrayList<>();
    List<ExerciseParcel> parcels = chapter.getParcels();
    Map<Integer, ExerciseInfo> exerciseMap = chapter.getExerciseMap();
    if ((parcels != null) && (parcels.size() > 0))
    {
      for (ExerciseParcel parcel : parcels)
      {
        if (parcel != null) {
          // Order follows the parcels. An id missing from the exercise map adds a null entry, so
          // later indexes still line up.
          infos.add(exerciseMap.get(Integer.valueOf(parcel.id)));
        }
      }
    }
    // With no parcels the arrays stay null, not empty.
    if (infos.size() > 0)
    {
      this.names = new String[infos.size()];
      this.descriptions = new String[infos.size()];
      this.values = new int[infos.size()];
      this.details = (ArrayList<ActionDetail>) WorkoutHelper.getExerciseListFromPlan(context, chapter);
      for (int i = 0; i < infos.size(); i++)
      {
        ExerciseInfo info = infos.get(i);
        if (info != null)
        {
          this.names[i] = info.name;
          this.descriptions[i] = info.description;
          ArrayList<ActionDetail> details = this.details;
          if (details != null) {
            this.values[i] = details.get(i).getValue();
          }
        }
      }
    }
  }
  
  /**
   * Stores the given references as they are, with no null checks.
   */
  public ExerciseSnapshot(Map<Integer, ExerciseRecord> actionsById, String[] names, String[] descriptions, int[] values, ArrayList<ActionDetail> details)
  {
    this.actionsById = actionsById;
    this.names = names;
    this.descriptions = descriptions;
    this.values = values;
    this.details = details;
  }
  
  public ArrayList<ActionDetail> getDetails()
  {
    return this.details;
  }
  
  public Map<Integer, ExerciseRecord> getActionsById()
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
  
  public int[] getValues()
  {
    return this.values;
  }
}
