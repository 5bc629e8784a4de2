/*
 * Builds a ready-to-start AnimatorSet that moves, scales and fades one view together.
 */
package app.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animation of the pre-exercise count: the number slides up from yOffset below its place while
 * it grows from half its text size and fades out.
 */
public class FadeSlideAnimations {

    private static final long DURATION = 800;

    public static AnimatorSet createFadeSlide(View view, float textSize, int yOffset) {
        // Only a positive textSize starts the growth at half size; with 0 or less the scale stays
        // 1 throughout.
        float startScale = textSize > 0 ? 0.5f : 1f;
        AnimatorSet set = new AnimatorSet();
        // E.g. yOffset 40 moves translationY from 40 to 0 while alpha goes from 1 to 0, so the
        // view ends fully transparent.
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, yOffset, 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, startScale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, startScale, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        return set;
    }
}
