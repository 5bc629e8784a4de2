/*
 * Runs DeleteAccountDialog.onTimeoutTask for the captured dialog; the dialog schedules it on its
 * main-looper handler 15 seconds ahead.
 */
package app.dialogs;

/* Wrapper so DeleteAccountDialog.onTimeoutTask() matches Runnable.run(). */
public final class TimeoutRunnable implements Runnable {
    public final DeleteAccountDialog dialog;

    public TimeoutRunnable(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        DeleteAccountDialog.onTimeoutTask(dialog);
    }
}
