/*
 * Shared, stateless dialog click listener that forwards every click to the static
 * LoginDialogFragment.onNoOpClick; the private constructor leaves instance as the only object.
 */
package app.exercise.fragment;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener instance = new DialogDismissListener();

    private DialogDismissListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LoginDialogFragment.onNoOpClick(dialogInterface, i);
    }
}
