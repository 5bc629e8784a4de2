/*
 * Inflates layoutRes for each card of a RecyclerView, binds each BaseItem through
 * WorkoutViewHolder2.bind, and on a tap passes the item's id to workoutSelectedListener. That
 * listener is a public field that callers set after construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.viewholder.WorkoutViewHolder2;
import display.DimenUtil;
import training.BaseItem;

/**
 * Workout cards of one horizontal row of the home list. With columnCount above 0 a card is one
 * column of the screen width (the rest of the row scrolls in); ratio, when positive, is the card's
 * width over its height. A tap reports the card's workout id to workoutSelectedListener.
 */
public class HorizontalWorkoutAdapter extends RecyclerView.Adapter<WorkoutViewHolder2> {
    public WorkoutTabAdapter2.OnWorkoutSelectedListener workoutSelectedListener;
    private final Context context;
    private final int layoutRes;
    private final List<BaseItem> items;
    private final int columnCount;
    private final double ratio;

    public HorizontalWorkoutAdapter(Context context, int layoutRes, List<BaseItem> items, int columnCount, double ratio) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.columnCount = columnCount;
        this.ratio = ratio;
    }

    @Override
    public WorkoutViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        if (columnCount > 0) {
            // Inflating with the parent and attachToRoot false gives the view the parent's layout
            // params, so these are not null.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The width is the screen width minus 16 dp, split into columnCount parts. For
            // example, a 1080 px screen with 16 dp as 48 px and 3 columns gives (1080 - 48) / 3 =
            // 344 px.
            int width = (DimenUtil.getScreenWidth(context) - DimenUtil.dpToPx(context, 16)) / columnCount;
            params.width = width;
            if (ratio > 0) {
                // The height is the width divided by ratio and truncated, so a ratio of 1.5 on a
                // 344 px card gives 229 px. With ratio 0 or less, the layout's own height is kept.
                params.height = (int) (width / ratio);
            }
            view.setLayoutParams(params);
        }
        return new WorkoutViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(WorkoutViewHolder2 holder, int position) {
        final BaseItem item = items.get(position);
        holder.bind(context, item);
        // A new listener is set on every bind so that the captured item matches the current
        // position. workoutSelectedListener is read at tap time, and a null listener or item
        // ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workoutSelectedListener != null && item != null) {
                    workoutSelectedListener.onWorkoutSelected(item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return items == null ? 0 : items.size();
    }
}
