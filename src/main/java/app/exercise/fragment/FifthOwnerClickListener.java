/*
 * Sends a view click to the static LoginDialogFragment.onCloseClick, along with the fragment
 * captured at construction and the clicked view.
 */
package app.exercise.fragment;

import android.view.View;

public final class FifthOwnerClickListener implements View.OnClickListener {
    public final LoginDialogFragment owner;

    public FifthOwnerClickListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment.onCloseClick(this.owner, view);
    }
}
