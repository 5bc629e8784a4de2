/*
 * Adapts ItemTouchHelper so list items can be reordered by long-press drag, with swiping turned
 * off through both isItemViewSwipeEnabled and zero swipe flags. Moves and swipes are forwarded as
 * adapter positions to an ActionListener. While an item is selected it is tinted light gray. The
 * original background is saved in onSelectedChanged and restored in clearView, after which the
 * optional ClearListener is told the gesture is over.
 */
package app.util3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

    private ActionListener actionListener;
    private ClearListener clearListener;
    /**
     * At most one of these two fields holds a saved value; null and -1 mean nothing is saved yet.
     */
    private Drawable defaultBackground = null;
    private int defaultBackgroundColor = -1;


    public SwipeCallback(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        actionListener.onSwiped(adapterPosition);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;

        // A grid allows drags in all four directions, while any other layout manager allows only
        // up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    /**
     * This returns the callback itself so it can be chained after the constructor; the listener is
     * optional.
     */
    public SwipeCallback setOnClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0F);
        // The saved drawable or saved color is put back, then both fields return to their empty
        // markers so the next selection saves afresh.
        if (this.defaultBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(this.defaultBackground);
        }
        if (this.defaultBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(this.defaultBackgroundColor);
        }
        this.defaultBackground = null;
        this.defaultBackgroundColor = -1;
        if (this.clearListener != null) {
            clearListener.onClear();
        }
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the item as it travels; with a 400 px wide item and dX of -100 the alpha is
            // 0.75.
            float alpha = 1.0F - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle (0) marks a start of selection.
        if (actionState != 0) {
            // Remember the original background once so clearView can restore it
            if ( (this.defaultBackground == null) && (this.defaultBackgroundColor == -1) ) {
                Drawable background = viewHolder.itemView.getBackground();
                if (background == null) {
                    // A view with no background is recorded as color 0, transparent, so clearView
                    // has something to restore and the -1 marker no longer reads as unsaved.
                    this.defaultBackgroundColor = 0;
                } else {
                    this.defaultBackground = background;
                }
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }



    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        actionListener.onMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper that the item now sits at the target position, so
        // the listener is expected to reorder its data and notify the adapter.
        return true;
    }

    public static interface ActionListener {
        void onSwiped(int position);
        void onMove(int fromPosition, int toPosition);
    }


    public static interface ClearListener {
        void onClear();
    }
}
