/*
 * Binds a list of ListItem objects to cards in a RecyclerView, one WorkoutViewHolder2 per row, all
 * inflated from a single layout resource. The constructor copies the list, onCreateViewHolder
 * inflates the layout, and onBindViewHolder fills the holder. It then attaches a click that
 * reports the item's id to the public clickListener, and sets the card's margins and size from the
 * screen width, spanCount and aspectRatio. Item id 109 gets a view type of its own, though both
 * types are inflated from the same layout.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import click.DebouncedClickListener;
import app.exercise2.ListItem;
import app.ui.holder.WorkoutViewHolder2;
import display.DisplayUtils;

import stretching.stretch.exercises.back.R;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only 1 and 2 change the card size in onBindViewHolder; any other value leaves the inflated
     * size.
     */
    int spanCount;
    /**
     * Width divided by height; -1 keeps the height at WRAP_CONTENT.
     */
    double aspectRatio;


    private final int typeSpecial = 1;
    private final int typeDefault = 2;

    /**
     * Read when a card is tapped, not when it is bound, so it can be set or replaced after
     * binding.
     */
    public WorkoutTabAdapter2.DaySelectListener clickListener;
    private Context context;
    private int layoutResId;
    private ArrayList<ListItem> items;

    public CardListAdapter(Context context, int layoutResId, ArrayList<ListItem> list, int spanCount, double aspectRatio) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The list is copied, so later changes to the caller's list do not reach this adapter; a
        // null list throws here.
        this.items = new ArrayList<>(list);
        this.spanCount = spanCount;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public int getItemCount() {

        int size = items.size();

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int typeValue = 0;
        try {
            // the item with id 109 gets its own view type
            typeValue = items.get(position).getId() == 109L ? typeSpecial : typeDefault;
        } catch (Exception e) {
            // An out-of-range position falls back to the default type instead of failing.
            typeValue = typeDefault;
            e.printStackTrace();
        }
        return typeValue;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ArrayList<ListItem> arrayList = this.items;
        if (arrayList == null) {
            return;
        }
        ListItem listItem = arrayList.get(i);
        WorkoutViewHolder2 workoutViewHolder2 = (WorkoutViewHolder2) viewHolder;
        if (listItem == null || context == null || workoutViewHolder2 == null || workoutViewHolder2.itemView == null) {
            return;
        }
        workoutViewHolder2.bind(context, listItem);

        // The listener captures this row's listItem, so a tap reports the id of the item bound to
        // the holder most recently.
        workoutViewHolder2.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listItem != null && clickListener != null)
                    clickListener.onDaySelected(listItem.getId());
            }
        });

        try {
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.index_card_margin);
            // Every card gets the margin dimension as its first value, 0 as its second and 20 dp
            // as its fourth; only the last card also gets the dimension as its third.
            if (i == getItemCount() - 1) {
                //如果是最后一个item

                DisplayUtils.setMargins(workoutViewHolder2.cardView, dimensionPixelSize, 0, dimensionPixelSize, DisplayUtils.dpToPx(context, 20));
            } else {
                //如果不是最后一个,bottom设置为0

                DisplayUtils.setMargins(workoutViewHolder2.cardView, dimensionPixelSize, 0, 0, DisplayUtils.dpToPx(context, 20));
            }
            // Example: a screen width of 1080 and a margin dimension of 16 give 1080 - 32 = 1048
            // for a single column.
            int width = DisplayUtils.getScreenWidth(context) - (dimensionPixelSize * 2);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            switch (spanCount) {
                case 1:
                    if (aspectRatio != -1) {
                        // With width 1048 and aspectRatio 1.5, the height is (int) 698.66 = 698.
                        height = (int)( width / aspectRatio);
                    }
                    DisplayUtils.setSize(workoutViewHolder2.cardView, width, height);
                    break;
                case 2:
                    //margin
                    width = (width - dimensionPixelSize ) / 2;

                    if (aspectRatio != -1) {
                        height = (int)( width / aspectRatio);
                    }
                    DisplayUtils.setSize(workoutViewHolder2.cardView, width, height);
                    break;
            }
        } catch (Exception e2) {
            // A failure while reading the dimension or sizing leaves the card at its inflated
            // size; the text and click set above stay in place.
            e2.printStackTrace();
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The viewType argument is not used, so both view types get the same layout.
        int layout = layoutResId;
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        WorkoutViewHolder2 workViewHolder2 = new WorkoutViewHolder2(inflate);
        return workViewHolder2;
    }
}
