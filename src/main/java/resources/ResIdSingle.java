/*
 * Holds a single int constant named as a resource id, and nothing else.
 */
package resources;

public final class ResIdSingle
{
  public static final int firstResId = 2131231066;
}
