/*
 * Shows a themed alert with a save and a discard button and sends the tapped button to the
 * OnActionListener. Only the two buttons call back, so closing the dialog any other way calls
 * neither method. A null listener is allowed and leaves both buttons only closing the dialog.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

/**
 * Asks whether to save the edited training before leaving: save or discard.
 */
public class ConfirmSaveDialog {

    public interface OnActionListener {
        void onDiscard();

        void onSave();
    }

    /**
     * Builds and shows the dialog at once; nothing is returned, so callers cannot dismiss it
     * themselves.
     */
    public static void show(Context context, final OnActionListener listener) {
        new ThemedAlertDialog.Builder(context)
                .setMessage(R.string.save_changes_tip)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSave();
                        }
                    }
                })
                .setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDiscard();
                        }
                    }
                })
                .show();
    }
}
