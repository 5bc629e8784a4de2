/*
 * Collects the rating dialog's text resource ids; OptionClickListener picks summaryHigh for 4 or 5
 * stars and summaryLow for 1 to 3.
 */
package app.consent.ui;

import stretching.stretch.exercises.back.R;

/**
 * Mapping of the strings of the star rating dialog.
 */
public final class StringIds {
    public static final int title = R.string.rate_dialog_title;
    public static final int summaryHigh = R.string.rate_dialog_summary_high;
    public static final int summaryLow = R.string.rate_dialog_summary_low;
    public static final int hint = R.string.rate_dialog_hint;
}
