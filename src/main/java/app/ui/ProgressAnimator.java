/*
 * Animates a progress value for a listener by posting delayed messages to a Handler. Message 1000
 * moves currentProgress toward targetProgress and reports onShown. Message 1001, started by hide,
 * counts currentHide down by 0.1 per step until it reaches hideTarget, then reports onHidden. The
 * hiding and showing flags make each finish callback fire once per run, and all callbacks run on
 * the handler's looper thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public class ProgressAnimator {
    private ProgressListener listener;
    private int                 showDelay       = 2000;
    private int                 hideDelay       = 3000;
    private float               currentProgress = .0f;
    private float               targetProgress  = .0f;
    private float               currentHide   = 0;
    private float               hideTarget = 0;
    private boolean hiding = false;
    private boolean showing = false;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so the
     * animator must be created on a thread that has a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1000) {
                // Each step adds 0.1 and caps the value at 1.0, and a value still below the target
                // is then raised to it. A run therefore settles on the target in one message and
                // goes to the finishing branch.
                if (currentProgress < targetProgress) {
                    currentProgress = currentProgress + .1f;

                    if (currentProgress > 1.0f) {
                        currentProgress = 1.0f;
                    }

                    if (currentProgress < targetProgress) {
                        currentProgress = targetProgress;
                    }

                    if (currentProgress < targetProgress) {
                        notifyProgress(currentProgress);
                        handler.sendEmptyMessageDelayed(1000, showDelay / 10);
                    } else {
                        currentProgress = targetProgress;
                        notifyProgress(currentProgress);
                        // onShown fires only while showing is set, and the flag is then cleared so
                        // a repeated message does not report again.
                        if (listener != null && showing) {
                            listener.onShown(currentProgress);
                        }
                        showing = false;
                    }
                } else if (currentProgress >= targetProgress) {
                    notifyProgress(targetProgress);

                    if (listener != null && showing) {
                        listener.onShown(currentProgress);
                    }
                    showing = false;
                }
            } else if (msg.what == 1001) {
                if (currentHide > hideTarget) {
                    // The value drops by 0.1 per step and is clamped at 0. Each step is reported,
                    // and the next one is posted hideDelay / 10 = 300 ms later.
                    currentHide -= .1;

                    if (currentHide < 0) {
                        currentHide = 0;
                    }

                    notifyProgress(currentHide);
                    // Example: starting at 0.35, the steps report 0.25, 0.15, 0.05 and 0 (clamped
                    // from -0.05), then onHidden(0) fires. That is four messages with three 300 ms
                    // waits.
                    if (currentHide > hideTarget) {
                        handler.sendEmptyMessageDelayed(1001, hideDelay / 10);
                    } else {
                        if (listener != null && hiding) {
                            listener.onHidden(currentHide);
                        }
                        hiding = false;
                    }
                } else {
                    // A start value at or below 0 reports 0 and finishes at once.
                    notifyProgress(0);
                    if (listener != null && hiding) {
                        listener.onHidden(currentHide);
                    }
                    hiding = false;
                }
            }
        }
    };

    private void notifyProgress(float progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void hide(float startProgress) {
        // A hide call during a running hide is ignored, so its start value is dropped instead of
        // restarting the countdown.
        if (hiding) { //it is already hiding
            return;
        }
        hiding = true;
        currentHide = startProgress;
        hideTarget = 0;
        // A target of 0 means the countdown runs until the value reaches zero.
        handler.sendEmptyMessage(1001);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgress(float p);

        void onHidden(float p);

        void onShown(float p);
    }
}
