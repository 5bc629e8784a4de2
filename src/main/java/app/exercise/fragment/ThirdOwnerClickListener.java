/*
 * Sends a view click to the static LoginDialogFragment.onCancelClick, along with the fragment
 * captured at construction and the clicked view.
 */
package app.exercise.fragment;

import android.view.View;

public final class ThirdOwnerClickListener implements View.OnClickListener {
    public final LoginDialogFragment owner;

    public ThirdOwnerClickListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment.onCancelClick(this.owner, view);
    }
}
