package app.message;

import android.animation.Animator;

/**
 * Adapter for Animator.AnimatorListener that ignores start, repeat and cancel and sends only
 * onAnimationEnd to the abstract onAnimationFinished, so subclasses write one end hook.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    protected abstract void onAnimationFinished(Animator animation);

}
