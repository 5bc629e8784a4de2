/*
 * Full-screen, transparent loading dialog fragment that, when SettingsConfig.mode is 2, swaps its
 * progress bar for a percentage view driven by a timed fake progress animation. The animation
 * starts only after the fragment has been shown. Each frame goes from a ValueAnimator through
 * ProgressUpdateListener to dispatchAnimationUpdate and then to applyAnimatedValue, which updates
 * the views and the ProgressListener. finishProgress jumps the view to 100 and stops the
 * animation. Cancelling the dialog is reported to the listener as onCancelled.
 */
package app.dialogs;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.view.ProgressView;

import app.listener2.StringDecoder;
import app.util3.SettingsConfig;

public class LoadingAdsDialog extends DialogFragment {

    public static final String TAG = StringDecoder.decode("","");
    // 加载进度条
    private ProgressBar progressBar;
    private ProgressView progressView;
    private TextView percentageText;
    private TextView descText;

    /**
     * Receives each distinct progress value and the cancel event; it may be null, and every call
     * site checks for that.
     */
    public ProgressListener listener;

    /**
     * Last value read from the animator.
     */
    private int progressValue;
    /**
     * Value currently shown; starts at 0, so an animated 0 is never pushed to the views or the
     * listener.
     */
    private int displayedProgress = 0;
    private android.animation.ValueAnimator animator;

    /**
     * Emulate slow progress from 0 → 98 over ~3 seconds
     */
    private void startFakeProgress() {
        // Runs over 3000 ms with a linear interpolator, so the animator's fraction is elapsed time
        // over 3 s and ProgressEvaluator turns it into the uneven 0 to 98 curve; the 0 and 98
        // passed here are ignored by the evaluator.
        animator = ValueAnimator.ofObject(new ProgressEvaluator(),0,98);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
    }

    /**
     * Static bridge so ProgressUpdateListener can reach the private applyAnimatedValue.
     */
    public static void dispatchAnimationUpdate(LoadingAdsDialog instance, ValueAnimator animator) {
        instance.applyAnimatedValue(animator);
    }

    /** Shows the animated value on the progress views and reports it to the listener */
    private void applyAnimatedValue(ValueAnimator animation) {
        int animated = (Integer) animation.getAnimatedValue();
        progressValue = animated;
        // Skips repeated values and frames that arrive before the views exist, so the listener
        // hears each value at most once in a row.
        if (displayedProgress != progressValue && progressView != null
                && percentageText != null) {
            displayedProgress = progressValue;
            progressView.setProgress(displayedProgress);
            percentageText.setText(displayedProgress + StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onProgress(displayedProgress);
            }
        }
    }

    /**
     * 用途: 控制加载广的动画进度速度
     */
    private static class ProgressEvaluator implements TypeEvaluator<Integer> {

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int value;

            if (fraction < 0.14f) {
                value = (int) (0 + fraction * 164); // 0 → 23
            } else if (fraction < 0.28f) {
                value = (int) (23 + (fraction - 0.14f) * 28); // 23 → 27
            } else if (fraction < 0.42f) {
                value = (int) (27 + (fraction - 0.28f) * 228.5); // 27→59
            } else if (fraction < 0.56f) {
                value = (int) (59 + (fraction - 0.42f) * 21.4); // 59→62
            } else if (fraction < 0.7f) {
                value = (int) (62 + (fraction - 0.56f) * 71.4); // 62→72
            } else if (fraction < 0.84f) {
                value = (int) (72 + (fraction - 0.7f) * 21.4); // 72→74
            } else {
                value = (int) (74 + (fraction - 0.84f) * 150); // 74→98
            }
            return value;
        }
    }

    @Override
    public View C0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = LayoutInflater.from(B()).inflate(R.layout.dialog_loading_ads, container);
        progressBar = view.findViewById(R.id.progress_bar);
        progressView = view.findViewById(R.id.progress_view);
        percentageText = view.findViewById(R.id.tv_percentage);
        descText = view.findViewById(R.id.tv_video_desc);
        // Only mode 2 hides the plain progress bar and shows the percentage view and text; other
        // modes keep the layout's defaults.
        if (SettingsConfig.mode == 2) {
            progressBar.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            percentageText.setVisibility(View.VISIBLE);
            descText.setText(I().getResources().getText(R.string.loading_video_des));
            progressView.configure(5, 5, new int[] {-10040192, -10040192, -10040192}, -2236963, 100);
        }
        // The window is made transparent and untitled and stretched to fill the screen in both
        // directions.
        T1().getWindow().setBackgroundDrawableResource(R.color.no_color);
        // remove dialog title
        T1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // transparent decor background
        T1().getWindow().getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams layoutParams = T1().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        T1().getWindow().setAttributes(layoutParams);
        return view;
    }

    @Override
    public void Q1() {
        // Stops the animator first so it no longer updates views or the listener once the dialog
        // goes away.
        if(animator != null){
            animator.cancel();
        }
        R1();
    }

    @Override
    public void R1() {
        try {
            // Calls the superclass only while T1() is non-null and reports isShowing(); exceptions
            // are printed instead of thrown.
            if (T1() != null && T1().isShowing()) {
                super.R1();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void Z1(FragmentManager manager, String tag) {
        // Returns early with no manager, or while T1() is non-null and showing, so a second call
        // does not show the dialog again.
        if (manager == null || (T1() != null && T1().isShowing())) {
            return;
        }
        try {
            manager.a().n(this).g();
            super.Z1(manager, tag);
            // Fake progress starts only after the superclass call returns normally; if anything
            // throws, including an Error, it is printed and the animation is not started.
            if (SettingsConfig.mode == 2) {
                startFakeProgress();
            }
        } catch (Exception | java.lang.Error e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when T1() is non-null and reports isShowing().
     */
    public boolean isDialogShowing() {
        return T1() != null && T1().isShowing();
    }

    /**
     * Puts the view at 100 and cancels the animator so later frames do not write lower values over
     * it.
     */
    public void finishProgress() {
        percentageText.setText(StringDecoder.decode("", ""));
        progressView.setProgress(100);
        if (animator != null) {
            animator.cancel();
        }
    }

    //region Inface
    // =========================================================
    // INTERFACE
    // =========================================================

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgress(int percent);
        void onCancelled();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    //endregion
}
