package com.obrobex.musiclib.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import res.StyleIds;

public class ThemedAlertDialog$Builder extends AlertDialog.Builder {
    public ThemedAlertDialog$Builder(Context context) {
        super(context, StyleIds.alertDialogTheme);
    }
}
