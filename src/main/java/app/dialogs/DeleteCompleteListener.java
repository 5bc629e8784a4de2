package app.dialogs;

/* Wrapper so DeleteAccountDialog.onDeleteResult(task) matches the completion listener callback. */
public final class DeleteCompleteListener implements b7.f_2 {
    public final DeleteAccountDialog dialog;

    public DeleteCompleteListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(b7.l_2 task) {
        DeleteAccountDialog.onDeleteResult(dialog, task);
    }
}
