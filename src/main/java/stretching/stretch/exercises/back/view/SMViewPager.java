/*
 * A ViewPager whose page swiping is switched off by setNoScroll(true), which makes both touch
 * hooks return false without calling the parent.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SMViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping works until it is disabled.
     */
    private boolean noScroll = false;

    public SMViewPager(Context context) {
        super(context);
    }

    public SMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the parent's touch handling is logged, and the event is
        // reported as not consumed.
        try {
            return !noScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return !noScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
