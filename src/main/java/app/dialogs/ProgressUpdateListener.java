/*
 * Animator update listener bound to a single LoadingAdsDialog; it passes each frame to
 * LoadingAdsDialog.dispatchAnimationUpdate so the private progress handling runs inside the
 * dialog.
 */
package app.dialogs;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Dialog that receives every frame; set once in the constructor.
     */
    public final LoadingAdsDialog owner;

    public ProgressUpdateListener(LoadingAdsDialog instance) {
        this.owner = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        LoadingAdsDialog.dispatchAnimationUpdate(owner, animation);
    }
}
