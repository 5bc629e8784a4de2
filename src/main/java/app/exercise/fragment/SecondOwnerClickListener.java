/*
 * Sends a view click to the static LoginDialogFragment.onDismissClick, along with the fragment
 * captured at construction and the clicked view.
 */
package app.exercise.fragment;

import android.view.View;

public final class SecondOwnerClickListener implements View.OnClickListener {
    public final LoginDialogFragment owner;

    public SecondOwnerClickListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment.onDismissClick(this.owner, view);
    }
}
