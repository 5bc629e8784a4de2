/*
 * BaseItem subclass that keeps the default id of -1 and reports type code 11.
 */
package training;

public class AltItem
  extends BaseItem
{
  public AltItem() {}
  
  @Override
  public int getType()
  {
    return 11;
  }
}
