/*
 * Plays an intro over a row of star views until a rating is picked. startAnimation checks the
 * stars one at a time through Handler messages 160 ms apart. When the last star's check animation
 * ends, the listener hears the position and, unless locked, all stars are unchecked and the last
 * one wobbles. setSelection cancels pending steps, sets locked, ends any wobble, checks stars up
 * to the chosen index and reports it. After that, startAnimation does nothing because position is
 * no longer negative.
 */
package app.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.StarCheckView;

import java.util.List;

public class StarRatingController {
    public interface SelectionListener {
        void onPositionChanged(int position);
    }

    private List<StarCheckView> stars;
    private SelectionListener listener;

    private ObjectAnimator animator;

    /**
     * Message what 1 is the next intro step: arg1 is the star to check, arg2 the last index and
     * obj the animate flag.
     */
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    scheduleStep(msg.arg1, msg.arg2, (Boolean) msg.obj);
                    break;
            }
        }
    };

    public StarRatingController(List<StarCheckView> stars) {
        this.stars = stars;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    private void resetStars() {
        if (stars == null) {
            return;
        }

        for (StarCheckView s : stars) {
            if (s == null) {
                continue;
            }

            s.setCheck(false);
        }
    }

    // once the last star finishes, notify the listener and optionally wobble that star
    private void animateLastStar(final boolean animate) {
        if (stars != null && stars.size() > 0) {
            int i = stars.size() - 1;
            final StarCheckView v = stars.get(i);
            if (v == null) {
                return;
            }

            v.setOnAnimationEnd(new StarCheckView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        // During the intro no position is set, so this reports -1.
                        listener.onPositionChanged(getPosition());
                    }

                    // locked is read when the animation ends, so a selection made while stars are
                    // still checking skips the wobble.
                    if (animate && !locked) {
                        resetStars();

                        // The keyframes swing between 20 and -20 degrees and finish at 0, so the
                        // star comes to rest upright.
                        animator = ObjectAnimator.ofFloat(v,
                                "rotation", 20, -20, 20, -20, 0);
                        animator.setDuration(2000);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Clearing the field lets setSelection know that no wobble is
                                // running.
                                animator = null;
                            }
                        });

                        animator.start();
                    }
                }
            });
        }
    }

    // checks the stars from s to e one after another, 160 ms apart
    private void scheduleStep(int s, int e, boolean animate) {
        // Example with 5 stars: steps check indexes 0 to 4 at 0, 160, ... 640 ms, and the step
        // with s = 5 fails the size test and falls through to animateLastStar.
        if (e >= s && stars != null && stars.size() > s && s >= 0) {
            final StarCheckView v = stars.get(s);
            // A null star ends the run early.
            if (v == null) {
                animateLastStar(animate);
                return;
            }

            v.setPosition(s);
            v.setChecked(true, true);

            Message m = new Message();
            m.what = 1;
            m.arg1 = s + 1;
            m.arg2 = e;
            m.obj = animate;
            h.sendMessageDelayed(m, 160);
            return;
        }

        animateLastStar(animate);
    }

    private int position = -1;

    public int getPosition() {
        return position;
    }

    // set once a position is chosen; stops the wobble of the last star
    private boolean locked = false;

    public boolean setSelection(int pos) {
        if (getPosition() == pos) {
            return false;
        }

        position = pos;

        // Drops queued steps so the intro cannot check stars past the selection.
        h.removeMessages(1);
        locked = true;
        if (animator != null) {
            // end() jumps the rotation to its final 0 and runs its end listener, which clears the
            // field.
            animator.end();
        }

        for (int i = 0; i < stars.size(); i++) {
            // For pos = 2, stars 0, 1 and 2 are checked and the rest unchecked, all without
            // animation; a negative pos unchecks every star.
            stars.get(i).setChecked((i <= pos), false);
        }

        if (listener != null) {
            listener.onPositionChanged(getPosition());
        }

        return true;
    }

    public void startAnimation() {
        // The intro only runs while no position has been chosen.
        if (stars == null || position >= 0) {
            return;
        }

        locked = false;

        for (StarCheckView s : stars) {
            if (s == null) {
                continue;
            }

            s.setCheck(false);
        }

        // An empty list gives scheduleStep(0, -1), which goes straight to animateLastStar and does
        // nothing.
        scheduleStep(0, stars.size() - 1, true);
    }
}
