/*
 * Feeds the touches the RecyclerView passes to its item listeners into a GestureDetector, which
 * turns them into tap and long-press callbacks on the subclass. The listener never intercepts, so
 * scrolling and child clicks keep working while it watches. Each gesture finds the child under the
 * touch point and converts the point to child-relative coordinates before calling onItemClick or
 * onItemLongClick.
 */
package listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the items of a RecyclerView, with the touch point in the
 * item's coordinates.
 */
public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch in empty space between or after items finds no child and reports
                // nothing.
                View child = RecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(RecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child),
                            e.getX() - child.getLeft(), e.getY() - child.getTop());
                }
                // Answers true for every single tap, including one that hits no item.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = RecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(RecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child),
                            e.getX() - child.getLeft(), e.getY() - child.getTop());
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, float x, float y);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves every event to the RecyclerView and its children; the detector
        // only watches the stream.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
