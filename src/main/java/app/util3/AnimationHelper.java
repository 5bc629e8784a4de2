/*
 * Builds a hint animation for one view and returns it unstarted. Two animators take a float
 * property from 0 to 1 and back to 0 in sequence. A third animator moves a value across the
 * parent's width on a custom easing curve. All of them run together inside one AnimatorSet.
 */
package app.util3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.listener2.StringDecoder;

public class AnimationHelper {
    public static AnimatorSet createHintAnimator(View view, float parentViewWidth, float itemViewWidth) {
        ObjectAnimator appearAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), new float[]{0.0f, 1.0f}).setDuration(700L);
        // The 700 ms rise and the 300 ms fall add up to 1000 ms, the same length as the move, so
        // both branches of the outer set end together.
        ObjectAnimator disappearAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), new float[]{1.0f, 0.0f}).setDuration(300L);
        Interpolator customInterpolator = PathInterpolatorCompat.create(0.07f, 0.9f, 0.8f, 0.3f);
        // Runs from half the parent width minus the item width up to the full parent width; for a
        // 1000 px parent and a 200 px item that is 300 to 1000.
        ObjectAnimator move = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), parentViewWidth / 2.0f - itemViewWidth, parentViewWidth).setDuration(1000L);
        move.setInterpolator(customInterpolator);
        AnimatorSet appearAndDisappear = new AnimatorSet();
        appearAndDisappear.playSequentially(appearAnim, disappearAnim);
        // A linear interpolator here keeps the rise and fall at a steady rate, apart from the path
        // curve used by the move.
        appearAndDisappear.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(appearAndDisappear, move);
        return animatorSet;
    }
}
