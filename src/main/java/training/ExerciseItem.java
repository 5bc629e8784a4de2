/*
 * Serializable value object for one exercise: a Group, name, hint, note, duration, id and
 * completion flag, plus public count and index fields. The strings start empty, count starts at 1
 * and completed starts false. The note has a setter but no getter here.
 */
package training;

import java.io.Serializable;

import app.model.Group;

public class ExerciseItem
  implements Serializable
{
  private Group action;
  private boolean completed = false;
  public int count = 1;
  private int duration = 0;
  /**
   * SummaryItem compares this value with "s" to decide whether the duration counts at a quarter.
   */
  private String hint = "";
  private int id;
  public int index;
  private String name = "";
  private String note = "";
  
  public ExerciseItem() {}
  
  public Group getAction()
  {
    return this.action;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public String getHint()
  {
    return this.hint;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public boolean isCompleted()
  {
    return this.completed;
  }
  
  public void setAction(Group action)
  {
    this.action = action;
  }
  
  public void setCompleted(boolean completed)
  {
    this.completed = completed;
  }
  
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
  
  public void setHint(String hint)
  {
    this.hint = hint;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setNote(String note)
  {
    this.note = note;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
}
