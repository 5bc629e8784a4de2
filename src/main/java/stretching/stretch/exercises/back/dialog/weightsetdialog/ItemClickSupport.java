/*
 * Adds item-click handling to a RecyclerView. One instance is stored as a tag on the RecyclerView
 * and sets shared click and long-click listeners on each item view as that view attaches to the
 * window. A click is turned into an adapter position through the view's ViewHolder and passed to
 * the registered listener. The listeners are checked only at attach time, so views that were
 * already attached when a listener is first set do not get it.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class ItemClickSupport
{
    private final RecyclerView recyclerView;
    private ItemClickSupport.OnItemClickListener itemClickListener;
    private ItemClickSupport.OnItemLongClickListener itemLongClickListener;
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION while an adapter change has
                // not yet been laid out.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            if (itemLongClickListener != null)
            {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView,
                                                             holder.getAdapterPosition(),
                                                             v);
            }

            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener()
    {
        @Override
        public void onChildViewDetachedFromWindow(View view)
        {
        }

        @Override
        public void onChildViewAttachedToWindow(View view)
        {
            if (itemClickListener != null)
            {
                view.setOnClickListener(onClickListener);
            }

            if (itemLongClickListener != null)
            {
                view.setOnLongClickListener(onLongClickListener);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        // The tag lets get return this same instance for this RecyclerView later on.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport get(RecyclerView recyclerView)
    {
        // Reusing the tagged instance means repeated calls do not stack extra attach listeners on
        // one RecyclerView.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);

        if (support == null)
        {
            support = new ItemClickSupport(recyclerView);
        }

        return support;
    }

    public ItemClickSupport setOnItemClickListener(ItemClickSupport.OnItemClickListener listener)
    {
        // Returns this so the call can be chained directly after get.
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener
    {
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener
    {
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
