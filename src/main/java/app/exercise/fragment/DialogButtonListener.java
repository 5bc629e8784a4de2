/*
 * Turns a dialog button click into a call to the static LoginDialogFragment.onLogoutConfirm,
 * passing the captured fragment, dialog and button index unchanged.
 */
package app.exercise.fragment;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final LoginDialogFragment owner;

    public DialogButtonListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LoginDialogFragment.onLogoutConfirm(this.owner, dialogInterface, i);
    }
}
