/*
 * Fills workout cards for a RecyclerView from SummaryGroupItem entries and reports taps to an
 * optional ItemClickListener. Image and background come from WorkoutCatalog using the raw id,
 * while the duration uses the id normalized by WorkoutCache. The listener receives the raw id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import stretching.stretch.exercises.back.R;

import app.util3.DateFormatUtils;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;
import app.exercise2.SummaryGroupItem;
import app.ui.holder.WorkoutCardViewHolder;

public class RecentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<SummaryGroupItem> items;

    private ItemClickListener itemClickListener;

    public RecentItemAdapter(Context context, List<SummaryGroupItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        SummaryGroupItem item = items.get(position);
        if (item == null) {
            return;
        }

        WorkoutCardViewHolder viewHolder = (WorkoutCardViewHolder) holder;

        // A failure looking up the image or color is only printed, so the title and duration are
        // still bound.
        try {
            viewHolder.coverView.setImageResource(WorkoutCatalog.getImageRes(item.getId()));
            viewHolder.backgroundView.setBackgroundColor(context.getResources().getColor(WorkoutCatalog.getBackgroundColor(item.getId())));
        }
        catch (Throwable th) {
            th.printStackTrace();
        }

        viewHolder.titleView.setText(item.getTitle());

        long id = WorkoutCache.normalizeId(item.getId());
        // Default duration in seconds, shown as whole minutes, e.g. 600 gives 10.
        viewHolder.timeView.setText(context.getString(R.string.x_mins, "" + WorkoutCache.getDefaultDurationSeconds(context, id) / 60));

        final long id2 = item.getId();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time and may be null, in which case the tap does
                // nothing.
                if (getClickListener(RecentItemAdapter.this) != null) {
                    getClickListener(RecentItemAdapter.this).onItemClick(id2);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutId = R.layout.recent_item;
        // Same RTL layout choice as the history list; a null context keeps the default layout.
        if (context != null && DateFormatUtils.isLanguageGroupFive(context)) {
            layoutId = R.layout.recent_item_rtl;
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        WorkoutCardViewHolder viewHolder = new WorkoutCardViewHolder(itemView);

        return viewHolder;
    }

    static ItemClickListener getClickListener(RecentItemAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Receives the raw, unnormalized id of the tapped entry.
     */
    public interface ItemClickListener {
        void onItemClick(long id);
    }
}
