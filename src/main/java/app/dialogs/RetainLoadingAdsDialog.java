/*
 * Full-screen prompt fragment with a try-again row and a close row, each forwarded to a
 * RetainListener. Touching outside does not cancel it. Showing and dismissing are guarded so that
 * repeated calls, or calls when it is not showing, do nothing, and any exceptions are printed.
 * Dismissal of the dialog also reaches the listener's onDismiss.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import stretching.stretch.exercises.back.R;

import app.listener2.StringDecoder;

public class RetainLoadingAdsDialog extends DialogFragment implements View.OnClickListener{

    public static final String TAG = StringDecoder.decode("","");
    // 提示框
    private LinearLayout tryAgainLayout;
    private LinearLayout closeLayout;

    /**
     * Receives onTryAgain and onDismiss; may be null, and every call site checks for that.
     */
    public RetainListener listener;

    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both rows use this fragment as their click handler, so onClick tells them apart by view
        // id.
        View view = LayoutInflater.from(B()).inflate(R.layout.dialog_loading_ads_retain, container);
        tryAgainLayout = view.findViewById(R.id.ll_try_again);
        closeLayout = view.findViewById(R.id.ll_close);

        tryAgainLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        T1().getWindow().setBackgroundDrawableResource(R.color.no_color);
        // remove dialog title
        T1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not cancel it, so the user has to pick one of the two
        // rows.
        T1().setCanceledOnTouchOutside(false);
        // transparent decor background
        T1().getWindow().getDecorView().setBackgroundColor(0);

        //background dim amount
        T1().getWindow().setDimAmount(80);

        WindowManager.LayoutParams layoutParams = T1().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT ;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT ;
        T1().getWindow().setAttributes(layoutParams);

        return view;
    }

    @Override
    public void Q1() {
        R1();
    }

    @Override
    public void R1() {
        try {
            // Calls the superclass only while T1() is non-null and showing; exceptions are
            // printed.
            if (T1() != null && T1().isShowing()) {
                super.R1();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void Z1(FragmentManager manager, String tag) {
        // Returns early with no manager or while already showing, so the prompt never stacks.
        if (manager == null || (T1() != null && T1().isShowing())) {
            return;
        }
        try {
            manager.a().n(this).g();
            super.Z1(manager, tag);
        } catch (Exception | java.lang.Error e) {
            e.printStackTrace();
        }
    }

    //region Inface
    // =========================================================
    // INTERFACE
    // =========================================================

    public void setListener(RetainListener listener) {
        this.listener = listener;
    }

    public interface RetainListener {
        void onTryAgain();
        void onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when i0() is false or no listener is set; the close row maps to onDismiss
        // and the try-again row to onTryAgain.
        if (!i0() || listener == null){
            return;
        }
        int id = v.getId();
        if(id == R.id.ll_close){
            listener.onDismiss();
        }else if(id == R.id.ll_try_again){
            listener.onTryAgain();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener's onDismiss is also called here, so it can be reached both from a close
        // click and from the dialog's own dismissal.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    //endregion
}
