/*
 * An AlertDialog builder whose only constructor applies v7_alert_dialog_theme, so callers get the
 * themed dialog without passing a style.
 */
package com.obrobex.musiclib.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import stretching.stretch.exercises.back.R;

public class ThemedAlertDialog$Builder extends AlertDialog.Builder {
    public ThemedAlertDialog$Builder(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }
}
