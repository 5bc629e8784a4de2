/*
 * Routes a click on the view it is attached to, the dialog's close icon, to
 * DeleteAccountDialog.onCancelClick, which dismisses the captured dialog.
 */
package app.dialogs;

import android.view.View;

/* Wrapper so DeleteAccountDialog.onCancelClick(view) matches View.OnClickListener.onClick(view). */
public final class DismissClickListener implements View.OnClickListener {
    public final DeleteAccountDialog dialog;

    public DismissClickListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DeleteAccountDialog.onCancelClick(dialog, view);
    }
}
