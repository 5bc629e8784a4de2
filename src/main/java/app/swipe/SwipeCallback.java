package app.swipe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-only callback that fades an item while it is swiped and shows a gray highlight while it is
 * selected.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private Drawable swipeBackground = null;
    /**
     * -1 means no color is saved; only 0 is ever stored here.
     */
    private int backgroundColor = -1;
    private SwipeActionListener swipeActions;
    private ClearListener listener;

    public interface SwipeActionListener {
        void onSwiped(int position);

        void onMoved(int fromPosition, int toPosition);
    }

    /**
     * Must not be null: onMove and onSwiped call it without a check.
     */
    public SwipeCallback(SwipeActionListener swipeActionListener) {
        swipeActions = swipeActionListener;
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
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // No swipe directions are set; drag is vertical only, or all four ways in a grid.
        int SwipeMovementFlag = 0;
        int DragMovementFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            DragMovementFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(DragMovementFlag, SwipeMovementFlag);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // if active swipe, handle it
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Both directions fade alike: a width of 400 and a dX of -100 give an alpha of 0.75.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // let ItemTouchHelper handle other anims
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * While an item is selected for swiping or dragging, its background is set to light gray.
     * The original background drawable is saved first (or 0 when the item has no background)
     * and restored when the interaction is cleared.
     *
     * @param viewHolder The item that has been selected.
     * @param actionState The type of action that selected the item.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Back up the original background only once
            if ((swipeBackground == null) && (backgroundColor == -1)) {
                Drawable background = viewHolder.itemView.getBackground();
                // Without a background, restore a transparent color later; else the drawable
                if (background == null) {
                    backgroundColor = 0;
                } else {
                    swipeBackground = background;
                }
            }
            // Highlight the selected item
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Either position may be RecyclerView.NO_POSITION (-1); it is passed on unchanged.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        swipeActions.onMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // May be RecyclerView.NO_POSITION (-1); it is passed on unchanged.
        int position = viewHolder.getAdapterPosition();
        swipeActions.onSwiped(position);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade applied while swiping.
        viewHolder.itemView.setAlpha(1.0f);
        // Restore the item's background that was saved on selection
        if (swipeBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(swipeBackground);
        }
        // After the first selection exactly one of the two is set, so only one restore runs.
        if (backgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(backgroundColor);
        }
        swipeBackground = null;
        backgroundColor = -1;
        // Notify listeners that the item has been cleared
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * Notified after the interaction with an item has ended.
     */
    public interface ClearListener {
        /**
         * Informing listeners that an item has been cleared
         */
        void onClear();
    }

    /**
     * Returns this so it can be chained after the constructor; a null listener turns the
     * notification off.
     */
    public SwipeCallback setClearListener(ClearListener listener) {
        this.listener = listener;
        return this;
    }
}
