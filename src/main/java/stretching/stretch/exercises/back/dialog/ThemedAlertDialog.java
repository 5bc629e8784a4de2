/*
 * Wraps AppCompat's AlertDialog.Builder so every dialog built with it uses one fixed app style.
 * All other builder behaviour is inherited unchanged, so it can stand in wherever an
 * AlertDialog.Builder is expected.
 */
package stretching.stretch.exercises.back.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import stretching.stretch.exercises.back.R;

/**
 * Holder of the themed AlertDialog builder.
 */
public class ThemedAlertDialog
{
    /**
     * AlertDialog.Builder that applies the app's alert dialog theme.
     */
    public static class Builder extends AlertDialog.Builder
    {
        public Builder(Context context)
        {
            // Every dialog from this builder uses v7_alert_dialog_theme rather than the context's
            // default.
            super(context, R.style.v7_alert_dialog_theme);
        }
    }
}
