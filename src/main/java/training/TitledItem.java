/*
 * BaseItem with type code 10 that carries a level, title, subtitle and description.
 */
package training;

public class TitledItem
  extends BaseItem
{
  private String description = "";
  private int level;
  private String subtitle = "";
  private String title = "";
  
  /**
   * Each value goes through its setter, and the setters store values as given, so a null string
   * replaces the empty default with null.
   */
  public TitledItem(long id, int level, String title, String subtitle, String description)
  {
    super(id);
    setLevel(level);
    setTitle(title);
    setSubtitle(subtitle);
    setDescription(description);
  }
  
  public int getLevel()
  {
    return this.level;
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
    return 10;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setLevel(int level)
  {
    this.level = level;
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
