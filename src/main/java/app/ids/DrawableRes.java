/*
 * Drawable resource id constants, so dialogs can name them without the R class; besides the
 * converter backgrounds, it holds the birthday option states and the picker divider.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * Drawables of the height and weight converter dialog.
 */
public final class DrawableRes {
    public static final int dialogBackground = R.drawable.converter_dialog_bg;
    public static final int selectedTabBackground = R.drawable.converter_tab_selected_bg;
    public static final int tabBackground = R.drawable.converter_tab_bg;
    /**
     * The two option drawables mark a birthday option as chosen or not chosen.
     */
    public static final int option_selected = R.drawable.birthday_option_selected;
    public static final int option_unselected = R.drawable.birthday_option_unselected;
    /** Divider of the number pickers in the date picker dialogs. */
    public static final int pickerDivider = R.drawable.time_picker_divider;
}
