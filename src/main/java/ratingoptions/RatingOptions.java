/*
 * Plain mutable holder for one rating dialog's settings. Fields are public, are read and written
 * directly with no checks, and keep Java defaults except the button label, which starts as
 * rate_dialog_button.
 */
package ratingoptions;

import stretching.stretch.exercises.back.R;

/**
 * Settings of one star rating dialog, filled by RatingHelper.
 */
public class RatingOptions {
    /** The device language is written right to left. */
    public boolean rtlLocale;
    /** The app declares RTL support in its manifest. */
    public boolean rtlSupported;
    public boolean includeRtl;
    /** Use the alternate background and the primary text colour. */
    public boolean coloredStars;
    public boolean canceledOnTouchOutside;
    /** Tell the callback 1200 ms after the dialog is created. */
    public boolean notifyAfterDelay;
    public String storeUrl;
    public String storePackage;
    public String title;
    /** Label of the rate button. */
    public int buttonTextRes = R.string.rate_dialog_button;
}
