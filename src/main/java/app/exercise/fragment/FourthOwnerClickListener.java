/*
 * Sends a view click to the static LoginDialogFragment.onLogoutClick, along with the fragment
 * captured at construction and the clicked view.
 */
package app.exercise.fragment;

import android.view.View;

public final class FourthOwnerClickListener implements View.OnClickListener {
    public final LoginDialogFragment owner;

    public FourthOwnerClickListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment.onLogoutClick(this.owner, view);
    }
}
