/*
 * Sends a view click to the static LoginDialogFragment.onGoogleClick, along with the fragment
 * captured at construction and the clicked view.
 */
package app.exercise.fragment;

import android.view.View;

public final class FirstOwnerClickListener implements View.OnClickListener {
    public final LoginDialogFragment owner;

    public FirstOwnerClickListener(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment.onGoogleClick(this.owner, view);
    }
}
