package training;

import plan.ExerciseRecord;

/**
 * Mutable holder with no checks; title and subtitle start empty.
 */
public class ActionHolder
{
  public ExerciseRecord action;
  public int count;
  public int index;
  public int sequence;
  public String title = "";
  public String subtitle = "";
  
  public ActionHolder() {}
}
