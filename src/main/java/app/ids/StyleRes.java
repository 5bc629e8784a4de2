/*
 * Style id constants: the converter dialog theme and the birthday picker dialog style.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * Style of the height and weight converter dialog.
 */
public final class StyleRes {
    public static final int dialogTheme = R.style.converter_dialog_theme;
    public static final int date_picker_dialog = R.style.birthday_picker_dialog;
}
