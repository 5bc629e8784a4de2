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

/**
 * Offers retry or close. Both choices are passed to the listener; the dialog does not dismiss
 * itself on either tap.
 */
public class RetainDialog extends androidx.fragment.app.c_2  implements View.OnClickListener{

    private LinearLayout tryAgainLayout;
    private LinearLayout closeLayout;
    public RetainListener listener;

    @Override
    public View N0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(r()).inflate(R.layout.dialog_loading_ads_retain, container);
        this.tryAgainLayout = (LinearLayout)contentView.findViewById(R.id.ll_try_again);
        this.closeLayout = (LinearLayout)contentView.findViewById(R.id.ll_close);

        this.tryAgainLayout.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
        // Tapping outside does not close the dialog, so the user has to pick one of the two
        // buttons.
        f2().getWindow().setBackgroundDrawableResource(R.color.no_color);
        f2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        f2().setCanceledOnTouchOutside(false);
        f2().getWindow().getDecorView().setBackgroundColor(0);
        f2().getWindow().setDimAmount(80.0F);
        WindowManager.LayoutParams params = f2().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        f2().getWindow().setAttributes(params);

        return contentView;
    }

    @Override
    public void c2() {
        this.d2();
    }

    /**
     * Dismisses only when f2() exists and is showing. Exceptions are printed and swallowed.
     */
    @Override
    public void d2() {
        try {

            if (null != f2() && f2().isShowing()) {
                super.d2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void l2(androidx.fragment.app.i_2 manager, String tag) {
        // Only shows when a manager is given and no dialog is already showing. Any Exception or
        // Error is printed and swallowed.
        if (null != manager && (null == f2() || !f2().isShowing())) {
            try {
                manager.a().n(this).g();
                super.l2(manager, tag);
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
        // Taps are ignored unless s0() is true and a listener is set.
        if (s0() && this.listener != null) {
            switch(v.getId()) {
                case R.id.ll_try_again:
                    this.listener.onRetry();
                    break;
                case R.id.ll_close:
                    this.listener.onDismiss();
                    break;
            }
        }

    }

    /**
     * listener.onDismiss runs on every dismissal as well as on a close tap. A close tap followed
     * by dismissal reaches it twice, so listeners must tolerate repeat calls.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    public interface RetainListener {
        void onRetry();
        void onDismiss();
    }
}
