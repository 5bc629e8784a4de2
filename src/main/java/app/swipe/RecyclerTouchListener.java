/*
 * Passes the touch events the RecyclerView routes to it into a gesture detector whose listener
 * finds the child under each event and calls an item hook. A finger going down reaches
 * onItemLongPressed with the touch coordinates, and a tap lifting reaches onItemTapped.
 * Interception always returns false, so the list keeps handling its own scrolling and clicks.
 */
package app.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    public void onItemTapped(RecyclerView.ViewHolder viewHolder) {
        // No implementation here; always fails with a NullPointerException
        throw null;
    }

    public void onItemLongPressed(RecyclerView.ViewHolder viewHolder, float x, float y) {
        // No implementation here; always fails with a NullPointerException
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false only observes the event; RecyclerView sends later events to this
        // listener's onTouchEvent only after an intercept returns true.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touches over empty space find no child, so no hook runs and the event still counts
            // as handled.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                onItemLongPressed(viewHolder, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Uses the lift-up coordinates, so the tapped item is the one under the finger when it
            // is raised.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                onItemTapped(viewHolder);
            }
            return true;
        }
    }
}
