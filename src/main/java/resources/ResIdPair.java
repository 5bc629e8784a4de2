/*
 * Holds two int constants named as consecutive string resource ids.
 */
package resources;

public final class ResIdPair
{
  public static final int firstStringResId = 2131755274;
  public static final int secondStringResId = 2131755275;
}
