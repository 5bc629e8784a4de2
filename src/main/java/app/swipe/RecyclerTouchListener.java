package app.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds both touch callbacks to one gesture detector; the base onItemTapped and onItemLongPressed
 * throw, so a subclass replaces them.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private j0.c_2 gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new j0.c_2(recyclerView.getContext(), new GestureListener());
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
    public boolean c(RecyclerView rv, MotionEvent e) {
        gestureDetector.a(e);
        // Always false; the event is only fed to the detector here.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void a(RecyclerView rv, MotionEvent e) {
        gestureDetector.a(e);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // No child lies under the point, such as padding or empty space, so nothing is
            // reported.
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.i0(view);
                onItemLongPressed(viewHolder, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // As in onDown, a tap outside any child reports nothing.
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.i0(view);
                onItemTapped(viewHolder);
            }
            return true;
        }
    }
}
