/*
 * A ViewPager that ignores touch paging and reports no horizontal scroll unless swipeable is true;
 * when it is false, the short-circuit skips the parent's handling entirely.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 带有开关功能的ViewPager
 **/
public class SwipeableViewPager extends ViewPager {
    /**
     * Starts false, so a freshly inflated pager cannot be swiped until setSwipeable(true) is
     * called.
     */
    private boolean swipeable;

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return swipeable && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    /**
     * 设置是否可以滑动
     *
     * @param swipeable false为不可以
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

}
