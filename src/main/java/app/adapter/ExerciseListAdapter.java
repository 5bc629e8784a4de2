/*
 * Shows a list of workouts as cards in a RecyclerView and passes the tapped workout's id to a
 * listener. Each card takes its image and background color from WorkoutHelper using the item's own
 * id, its title from the item, and its minutes from the progress that WorkoutManager holds for the
 * normalized id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.LocaleUtil;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.viewholder.WorkoutCardViewHolder;
import training.WorkoutItem;

import stretching.stretch.exercises.back.R;

public class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WorkoutItem> items;
    private OnItemClickListener listener;

    public ExerciseListAdapter(Context context, List<WorkoutItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(long workoutId);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.recent_item;
        // context may be null at this point; the RTL layout is then skipped, although binding
        // later needs a non-null context.
        if (context != null && LocaleUtil.isRtl(context)) {
            layout = R.layout.recent_item_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new WorkoutCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list passed in is read directly, so it must not be null, and any later change to it
        // needs a notify call before the RecyclerView sees it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 == null)
            return;
        final WorkoutItem item = items.get(position);
        if (item == null)
            return;
        WorkoutCardViewHolder holder = (WorkoutCardViewHolder) holder1;

        // A failure while looking up the image or the color is printed and skipped, so the title,
        // the time and the click are still bound.
        try {
            holder.coverImage.setImageResource(WorkoutHelper.getImage(item.getId()));
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(WorkoutHelper.getBgColor(item.getId())));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        holder.titleText.setText(item.getTitle());
        long id = WorkoutManager.normalizeId(item.getId());

        long duration = WorkoutManager.getProgress(context, id);
        // Seconds become whole minutes by integer division, so 330 shows as 5 and anything under
        // 60 shows as 0.
        String timeStr = context.getString(R.string.x_mins, "" + (duration / 60));
        holder.timeText.setText(timeStr);
        // The listener receives the raw id, not the normalized one used for the progress lookup.
        final long workoutId = item.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(workoutId);
            }
        });
    }
}
