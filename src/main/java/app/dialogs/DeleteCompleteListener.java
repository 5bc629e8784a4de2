/*
 * Forwards a finished Firebase delete Task, together with the dialog captured at construction, to
 * DeleteAccountDialog.onDeleteResult, so each listener instance serves exactly one dialog.
 */
package app.dialogs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/* Wrapper so DeleteAccountDialog.onDeleteResult(task) matches the completion listener callback. */
public final class DeleteCompleteListener implements OnCompleteListener<Void> {
    public final DeleteAccountDialog dialog;

    public DeleteCompleteListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        DeleteAccountDialog.onDeleteResult(dialog, task);
    }
}
