/*
 * An AppBarLayout behavior that stops a fling-driven nested scroll as soon as the app bar is fully
 * expanded or fully collapsed. The check runs after both the pre-scroll and the scroll callbacks,
 * each of which first lets the base behavior move the bar.
 */
package stretching.stretch.exercises.back.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixAppBarLayoutBehavior() {
  }

  /**
   * Needed when the behavior is named in a layout, because CoordinatorLayout creates behaviors
   * from XML through this constructor.
   */
  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void fixScrollState(int dy, AppBarLayout appBarLayout, View child, int type) {
    // type 1 is a non-touch (fling) scroll: stop it once the bar has reached either end
    if (type == 1) {
      int curOffset = getTopAndBottomOffset();
      // An offset of 0 means fully expanded, so a further upward scroll (dy below 0) has nothing
      // to move. An offset of minus the total scroll range means fully collapsed, so a further
      // downward scroll has nothing to move either.
      if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -appBarLayout.getTotalScrollRange())) {
        ViewCompat.stopNestedScroll(child, ViewCompat.TYPE_NON_TOUCH);
      }
    }
  }

  @Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
                                View target, int dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    fixScrollState(dy, abl, target, type);
  }

  @Override public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                int type, int[] consumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    // Uses the unconsumed distance, the part left after the scrolling child moved, to decide
    // whether the bar is being pushed past an end.
    fixScrollState(dyUnconsumed, child, target, type);
  }
}
