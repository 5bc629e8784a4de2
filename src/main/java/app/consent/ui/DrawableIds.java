/*
 * Collects the rating dialog's drawable resource ids in one place: the background, the icon, and
 * the checked and unchecked star images.
 */
package app.consent.ui;

import stretching.stretch.exercises.back.R;

/**
 * Mapping of the drawables of the star rating dialog.
 */
public final class DrawableIds {
    public static final int background = R.drawable.rate_dialog_bg;
    public static final int icon = R.drawable.rate_dialog_icon;
    public static final int starOn = R.drawable.rate_star_on;
    public static final int starOff = R.drawable.rate_star_off;
}
