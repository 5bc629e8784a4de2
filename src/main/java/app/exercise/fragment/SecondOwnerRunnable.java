/*
 * Runnable that, each time it runs, calls the static LoginDialogFragment.onDelayedShow with the
 * fragment captured at construction.
 */
package app.exercise.fragment;

public final class SecondOwnerRunnable implements Runnable {
    public final LoginDialogFragment owner;

    public SecondOwnerRunnable(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoginDialogFragment.onDelayedShow(this.owner);
    }
}
