/*
 * Image view for one rating star. The image follows the checked flag, switching between
 * DrawableIds.starOn and starOff, and setChecked with animate true also runs a 300 ms pop that
 * scales both axes from 1 to 1.3 and back. The listener set by setOnAnimationEnd hears the end of
 * each pop, while position is only stored and returned.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import app.consent.ui.DrawableIds;

/**
 * One star of the rating dialog: shows the checked or unchecked star, and can pop when it is
 * checked. The listener hears the end of each pop.
 */
public class StarCheckView extends AppCompatImageView {

    public interface OnAnimationEndListener {
        void onAnimationEnd(Animator animation);
    }

    private boolean checked;
    private int position;
    private OnAnimationEndListener onAnimationEnd;

    public StarCheckView(Context context) {
        this(context, null);
    }

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new star shows the unchecked image, which matches the default false of checked.
        setImageResource(DrawableIds.starOff);
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnAnimationEnd(OnAnimationEndListener listener) {
        this.onAnimationEnd = listener;
    }

    /** Sets the state at once, without the pop. */
    public void setCheck(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // The flag and image change before the pop starts, so isChecked already gives the new
        // state while it runs. With animate false, the listener is never called.
        this.checked = checked;
        setImageResource(checked ? DrawableIds.starOn : DrawableIds.starOff);
        if (!animate) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // ObjectAnimator drives the View's scaleX and scaleY properties by these names. Both run
        // together, reaching 1.3 halfway through and ending at 1.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the pop ends, so the one set at that moment is called,
                // and null means no callback.
                if (onAnimationEnd != null) {
                    onAnimationEnd.onAnimationEnd(animation);
                }
            }
        });
        set.start();
    }
}
