/*
 * String resource id constants: weight and length unit labels, out-of-range messages for converter
 * input, and the dialog button texts.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * Strings of the height and weight converter dialog.
 */
public final class StringRes {
    public static final int unitOneLabel = R.string.kg_small;
    public static final int unitTwoLabel = R.string.lbs;
    public static final int lengthUnitLabel = R.string.cm;
    public static final int feetLabel = R.string.feet_label;
    public static final int inchesLabel = R.string.inches_label;
    public static final int lengthValueOutOfRange = R.string.length_out_of_range;
    public static final int primaryValueOutOfRange = R.string.weight_out_of_range;
    /**
     * Save, cancel and birthday skip texts for the positive, negative and neutral dialog buttons.
     */
    public static final int positive_button = R.string.save;
    public static final int negative_button = R.string.cancel;
    public static final int neutral_button = R.string.birthday_skip;
}
