/*
 * Holds one drawable resource ID as a compile-time constant.
 */
package resource;

public final class DrawableIds {  public static final int drawableId = 2131230817;
}
