/*
 * Holds a fixed drawable resource id used for the debug title image.
 */
package app.resources;

public final class DrawableIds {
    public static final int imageResId = 2131231066;
}
