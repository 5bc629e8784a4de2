/*
 * Shows a full-screen loading dialog fragment. In one A/B variant it animates a progress view and
 * a percentage from 0 to 98 over three seconds, and it reports each new whole percent through
 * LoadingListener.onProgress. show starts the animator after super.show, and updateProgress writes
 * values into progressView and percentText, which onCreateView must already have bound.
 * showComplete jumps the display to 100, and dismiss cancels the animator before closing, so no
 * progress arrives after the dialog goes away. A user cancel reaches the listener through
 * onCancelled.
 */
package dialog;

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

import app.common.AbTestConfig;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.view.ProgressView;

public class LoadingDialog extends androidx.fragment.app.DialogFragment {
    private ProgressBar progressBar;
    private TextView descText;
    public LoadingListener listener;

    private ProgressView progressView;

    private TextView percentText;

    // 动画相关变量
    private ValueAnimator progressAnimator;
    private int currentValue;
    /**
     * Because each animated value is compared with this one, onProgress fires once per whole
     * percent rather than once per animation frame.
     */
    private int displayedValue = 0; // 记录显示的值，初始化为0


    // 启动进度动画
    private void startProgressAnimation() {
        // 启动从0到98%的进度动画
        progressAnimator = ValueAnimator.ofObject(
                new ProgressEvaluator(),  // 自定义估值器
                0,                       // 起始值
                98                       // 结束值
        );

        // 动画持续时间
        progressAnimator.setDuration(3000);

        // 使用线性插值器
        progressAnimator.setInterpolator(new LinearInterpolator());

        // 更新监听
        progressAnimator.addUpdateListener(this::updateProgress);

        progressAnimator.start();
    }

    // 更新进度的回调方法
    private void updateProgress(ValueAnimator animator) {
        // ProgressEvaluator yields Integers, so this cast unboxes the current whole percent.
        currentValue = (int) animator.getAnimatedValue();

        // 只有当值真正发生变化时才更新UI
        if (displayedValue != currentValue && progressView != null && percentText != null) {
            displayedValue = currentValue;
            progressView.setProgress(displayedValue);
            percentText.setText(displayedValue + "%");
            LoadingListener loadingListener = listener; // 将 listener 赋值给局部变量
            if (loadingListener != null) {
                loadingListener.onProgress(displayedValue);// 通过局部变量调用 onProgress
            }
        }
    }

    // 按动画比例分段映射出显示的进度值
    private static class ProgressEvaluator implements TypeEvaluator<Integer> {
        /**
         * Ignores startValue and endValue and maps the fraction through seven equal stretches of
         * 0.14 each, about 420 ms of the 3000 ms run, alternating fast and slow. Traced: fraction
         * 0.1 gives 16, 0.14 gives 23, 0.28 gives 27, 0.42 gives 59, 0.56 gives 62, 0.70 gives 72,
         * 0.84 gives 74, and 1.0 gives 0.16 * 150 + 74 = 98. Each stretch starts at or above where
         * the last one ended, so the shown value never goes back.
         */
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int currentProgress;

            if (fraction < 0.14f) {
                currentProgress = (int) (fraction * 164.0f);
            } else if (fraction < 0.28f) {
                currentProgress = (int) ((fraction - 0.14f) * 28.0f + 23.0f);
            } else if (fraction < 0.42f) {
                currentProgress = (int) ((fraction - 0.28f) * 228.5 + 27.0);
            } else if (fraction < 0.56f) {
                currentProgress = (int) ((fraction - 0.42f) * 21.4 + 59.0);
            } else if (fraction < 0.70f) {
                currentProgress = (int) ((fraction - 0.56f) * 71.4 + 62.0);
            } else if (fraction < 0.84f) {
                currentProgress = (int) ((fraction - 0.70f) * 21.4 + 72.0);
            } else {
                currentProgress = (int) ((fraction - 0.84f) * 150.0f + 74.0f);
            }

            return currentProgress;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading_ads, container);
        progressBar = contentView.findViewById(R.id.progress_bar);
        progressView = contentView.findViewById(R.id.progress_view);
        percentText = contentView.findViewById(R.id.tv_percentage);
        descText = contentView.findViewById(R.id.tv_video_desc);
        // Only this variant shows progressView and the percentage. show starts the animation under
        // the same condition, so the other variant never gets onProgress calls.
        if(AbTestConfig.abValueD == 2){
            progressBar.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            descText.setText(requireContext().getResources().getText(R.string.loading_video_des));
            progressView.configure(5, 5, new int[]{0xFF66CC80, 0xFF66CC80, 0xFF66CC80}, 0xFFdddddd, 100);

        }
        // A transparent background, no title bar and MATCH_PARENT width and height make the dialog
        // window cover the whole screen, with only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        return contentView;

    }

    @Override
    public void dismiss() {
        // 取消动画
        if (progressAnimator != null) {
            // Cancelling first keeps updateProgress from calling the listener after the dialog is
            // closed.
            progressAnimator.cancel();
        }
        this.dismissAllowingStateLoss();
    }


    @Override
    public void dismissAllowingStateLoss() {
        // Dismisses only when getDialog() exists and is showing. Exceptions are printed and swallowed.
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
        // Only shows when a manager is given and no dialog is already showing. If anything throws,
        // the animation is not started, because the start follows super.show.
        if (null != manager && (null == getDialog() || !getDialog().isShowing())) {
            try {
                // Removing this fragment first means that showing the same instance again does not
                // add a fragment the manager already holds.
                manager.beginTransaction().remove(this).commit();
                super.show(manager, tag);
                if(AbTestConfig.abValueD == 2) {
                    startProgressAnimation();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true only while the fragment's dialog exists and is on screen, the same test that
     * guards show and dismissAllowingStateLoss.
     */
    public boolean isDialogShowing() {
        return null != getDialog() && getDialog().isShowing();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the user cancels the dialog, for example with back, and not when dismiss is
        // called in code.
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    /**
     * Needs the views from onCreateView. The text and bar are set to 100 before the animator is cancelled.
     * Cancelling does not deliver another update, so 100 stays on screen and onProgress never
     * reports 100.
     */
    public void showComplete() {
        // 强制更新到100%并停止动画
        percentText.setText("100%");
        progressView.setProgress(100);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    public interface LoadingListener {
        void onCancelled();
        void onProgress(int progress);  // 进度回调
    }

    /**
     * listener is also a public field, so it can be assigned directly. A null value turns off both
     * callbacks.
     */
    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

}
