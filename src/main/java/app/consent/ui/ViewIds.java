/*
 * Collects the view ids of the rating dialog layouts under short names, so layout ids are
 * referenced from one place; several of the names match BaseDialogFactory's view fields.
 */
package app.consent.ui;

import stretching.stretch.exercises.back.R;

/**
 * Mapping of the view ids of the star rating dialog layouts.
 */
public final class ViewIds {
    public static final int dialogLayout = R.id.rate_dialog_layout;
    public static final int mirroredImage = R.id.rate_mirrored_image;
    public static final int mirroredView = R.id.rate_mirrored_view;
    public static final int icon = R.id.rate_icon;
    public static final int title = R.id.rate_title;
    public static final int buttonBar = R.id.rate_button_bar;
    public static final int actionButton = R.id.rate_action_button;
    public static final int summary = R.id.rate_summary;
    public static final int hint = R.id.rate_hint;
    public static final int star1 = R.id.rate_star1;
    public static final int star2 = R.id.rate_star2;
    public static final int star3 = R.id.rate_star3;
    public static final int star4 = R.id.rate_star4;
    public static final int star5 = R.id.rate_star5;
}
