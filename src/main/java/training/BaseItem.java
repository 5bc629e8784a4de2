/*
 * Base for list items: it holds a fixed id, which is -1 when none is given, and each subclass
 * supplies its own type code.
 */
package training;

public abstract class BaseItem
{
  private final long id;
  
  protected BaseItem()
  {
    this(-1L);
  }
  
  protected BaseItem(long id)
  {
    this.id = id;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public abstract int getType();
}
