/*
 * Runnable that, each time it runs, calls the static LoginDialogFragment.onLayoutReady with the
 * fragment captured at construction.
 */
package app.exercise.fragment;

public final class FirstOwnerRunnable implements Runnable {
    public final LoginDialogFragment owner;

    public FirstOwnerRunnable(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoginDialogFragment.onLayoutReady(this.owner);
    }
}
