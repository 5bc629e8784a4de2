/*
 * Shared logic of the star rating dialog: subclasses build and show the dialog in createDialog and
 * fill the protected view fields, and OptionClickListener drives the stars and the rate button.
 * showDialog reports to an UpdateListener: onStart once the dialog is up, onFinish when the
 * callback hears onDismiss, and onError if building fails.
 */
package app.consent.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.StarCheckView;

import app.callback2.UpdateListener;
import ratingcallback.RatingCallback;
import ratingoptions.RatingOptions;

/**
 * Base of the star rating dialog: holds its views, shows it, and remembers once the user has
 * rated so the prompt is not shown again.
 */
public abstract class BaseDialogFactory {

    private static final String PREFS = "rate_dialog";
    private static final String KEY_RATED = "rated";

    /**
     * Set by showDialog to what createDialog returned; the listener dismisses it after a rating.
     */
    protected Dialog dialog;
    protected ImageView icon;
    protected TextView titleView;
    protected LinearLayout buttonBar;
    protected TextView actionButton;
    protected TextView summaryView;
    protected TextView hintView;
    protected StarCheckView star1;
    protected StarCheckView star2;
    protected StarCheckView star3;
    protected StarCheckView star4;
    protected StarCheckView star5;

    /**
     * Builds the dialog, shows it and returns it.
     */
    public abstract Dialog createDialog(Context context, RatingOptions options, RatingCallback callback, UpdateListener updateListener);

    public void showDialog(Context context, RatingOptions options, final UpdateListener updateListener) {
        try {
            // The callback given to the subclass only turns onDismiss into
            // updateListener.onFinish, and does nothing when updateListener is null.
            dialog = createDialog(context, options, new RatingCallback() {
                @Override
                public void onDismiss() {
                    if (updateListener != null) {
                        updateListener.onFinish();
                    }
                }
            }, updateListener);
            if (updateListener != null) {
                // Reached only when createDialog returned without throwing.
                updateListener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (updateListener != null) {
                updateListener.onError(e);
            }
        }
    }

    /**
     * True once the user has given a rating in this dialog.
     */
    public boolean shouldDismiss(Context context) {
        // Reads the same "rated" flag in the "rate_dialog" prefs that the rate button sets; false
        // until then.
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Handles the stars and the rate button. A star checks itself and the stars before it and
     * enables the button; the button stores the rating, closes the dialog and reports 4 or 5 stars
     * through onProgress and 1 to 3 stars through onStatus.
     */
    protected class OptionClickListener implements View.OnClickListener {

        private final RatingOptions options;
        private final UpdateListener updateListener;
        /**
         * Starts at 0, meaning no star is picked; afterwards it holds the last star tapped, from 1
         * to 5.
         */
        private int rating;

        public OptionClickListener(RatingOptions options, UpdateListener updateListener) {
            this.options = options;
            this.updateListener = updateListener;
        }

        @Override
        public void onClick(View v) {
            if (v == actionButton) {
                // The button does nothing until a star has set rating.
                if (rating <= 0) {
                    return;
                }
                Context context = v.getContext();
                // The flag is written before the dialog closes and before any listener runs, so it
                // is stored even if a listener throws.
                prefs(context).edit().putBoolean(KEY_RATED, true).apply();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (updateListener != null) {
                    updateListener.onResult("rate", "stars", String.valueOf(rating));
                    // onResult always comes first, with the count as text, e.g. "3".
                    if (rating >= 4) {
                        updateListener.onProgress(rating);
                    } else {
                        updateListener.onStatus(rating);
                    }
                }
                return;
            }
            // createDialog must have set the view fields before a star is tapped: summaryView,
            // hintView, actionButton and buttonBar are used below without null checks.
            StarCheckView[] stars = {star1, star2, star3, star4, star5};
            for (int i = 0; i < stars.length; i++) {
                if (stars[i] == v) {
                    rating = i + 1;
                }
            }
            if (rating <= 0) {
                return;
            }
            for (int i = 0; i < stars.length; i++) {
                if (stars[i] != null) {
                    // Example for rating 3: stars 1 to 3 are checked and 4 and 5 unchecked; the
                    // second argument is true only for the tapped star.
                    stars[i].setChecked(i < rating, stars[i] == v);
                }
            }
            Context context = v.getContext();
            summaryView.setText(context.getString(rating >= 4 ? StringIds.summaryHigh : StringIds.summaryLow));
            summaryView.setVisibility(View.VISIBLE);
            hintView.setText(StringIds.hint);
            hintView.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
            actionButton.setAlpha(1f);
            buttonBar.setAlpha(1f);
            // Each star tap enables the button, makes it opaque and gives it this listener.
            actionButton.setOnClickListener(this);
        }
    }
}
