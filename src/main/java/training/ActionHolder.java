/*
 * Mutable holder for a Group with count, index and sequence integers, plus a title and subtitle
 * that start empty.
 */
package training;

import app.model.Group;

public class ActionHolder
{
  public Group action;
  public int count;
  public int index;
  public int sequence;
  public String title = "";
  public String subtitle = "";
  
  public ActionHolder() {}
}
