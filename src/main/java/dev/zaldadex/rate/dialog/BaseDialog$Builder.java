/*
 * An AlertDialog builder whose only constructor applies StyleIds.dialogTheme to every dialog it
 * builds.
 */
package dev.zaldadex.rate.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.consent.ui.StyleIds;

public class BaseDialog$Builder extends AlertDialog.Builder {
    public BaseDialog$Builder(Context context) {
        super(context, StyleIds.dialogTheme);
    }
}
