/*
 * Shows a full-screen dialog fragment with two tappable areas, try again and close, that pass taps
 * to a RetainListener as onRetry and onDismiss. show displays the dialog only when a manager is
 * given and no dialog is already on screen. dismiss goes through dismissAllowingStateLoss, which
 * acts only while the dialog is showing. The listener's onDismiss is reached both from the close
 * tap and from the fragment's own onDismiss, so any real dismissal also notifies it.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import stretching.stretch.exercises.back.R;

public class RetainDialog extends androidx.fragment.app.DialogFragment  implements View.OnClickListener{

    private LinearLayout tryAgainLayout;
    private LinearLayout closeLayout;
    public RetainListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading_ads_retain, container);
        this.tryAgainLayout = contentView.findViewById(R.id.ll_try_again);
        this.closeLayout = contentView.findViewById(R.id.ll_close);

        this.tryAgainLayout.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog, so the user leaves through the two areas or with
        // back.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getDecorView().setBackgroundColor(0);
        getDialog().getWindow().setDimAmount(80.0F);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);

        return contentView;
    }

    @Override
    public void dismiss() {
        // Routes through dismissAllowingStateLoss, so dismissing after the state is saved does not
        // throw, and the guards there apply.
        this.dismissAllowingStateLoss();
    }

    /**
     * Dismisses only when getDialog() exists and is showing. Exceptions are printed and swallowed.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {

            if (null != getDialog() && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        if (null != manager && (null == getDialog() || !getDialog().isShowing())) {
            try {
                // Removing this fragment before super.show means that showing the same instance
                // again does not add a fragment the manager already holds.
                manager.beginTransaction().remove(this).commit();
                super.show(manager, tag);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

        }
    }

    public void setListener(RetainListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the dialog is added and a listener is set.
        if (isAdded() && this.listener != null) {
            switch(v.getId()) {
                case R.id.ll_try_again:
                    this.listener.onRetry();
                    break;
                case R.id.ll_close:
                    // The close tap only notifies the listener, and this class does not dismiss
                    // the dialog here.
                    this.listener.onDismiss();
                    break;
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs for dismissals that do not come from the close area, such as back or a call to
        // dismiss.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    public interface RetainListener {
        void onRetry();
        void onDismiss();
    }
}
