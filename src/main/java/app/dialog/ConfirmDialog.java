/*
 * Shows a themed alert with delete and cancel buttons, and calls back only on delete.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

/**
 * Asks the user to confirm deleting a training; the callback runs only on confirm.
 */
public class ConfirmDialog {

    public interface ConfirmCallback {
        void onDeleteConfirmed();
    }

    public static void show(Context context, final ConfirmCallback callback) {
        // The negative button has no listener, so cancel closes the dialog without a callback.
        new ThemedAlertDialog.Builder(context)
                .setMessage(R.string.delete_training_tip)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; delete then just closes the dialog.
                        if (callback != null) {
                            callback.onDeleteConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
