/*
 * Colour resource id constants; selected_text comes from a birthday option resource, not a
 * converter one.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * Colours of the height and weight converter dialog.
 */
public final class ColorRes {
    public static final int tabSelectedText = R.color.converter_tab_selected_text;
    public static final int selected_text = R.color.birthday_option_selected_text;
}
