/*
 * Layout id constants for the converter dialog and, through dialog_date_picker, the birthday
 * picker dialog.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * Layout of the height and weight converter dialog.
 */
public final class LayoutRes {
    public static final int converterDialog = R.layout.dialog_unit_converter;
    public static final int dialog_date_picker = R.layout.dialog_birthday_picker;
}
