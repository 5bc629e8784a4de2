/*
 * RecyclerView adapter for a list of ExerciseType items, where tapping a row flips the item's
 * completed flag. Each bind styles the row from that flag and attaches a CheckableClickListener,
 * which routes the click through onItemClicked to toggleChecked. toggleChecked then refreshes the
 * whole list so the new style shows. The flag is written on the item objects in the list passed to
 * the constructor, so the caller's list sees each change.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.exercise2.ExerciseType;
import app.ui.holder.GuideViewHolder;
import app.common.LocaleUtil;
import stretching.stretch.exercises.back.R;

public class GuideSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExerciseType> items;

    public GuideSortAdapter(Context context, List<ExerciseType> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * A null item is ignored and v is not read. Exceptions from the toggle or the refresh are
     * printed, not rethrown.
     */
    private void toggleChecked(ExerciseType item, View v) {
        try {
            if (item != null) {
                item.completed = !item.completed;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onItemClicked(GuideSortAdapter adapter, ExerciseType item, View v) {
        adapter.toggleChecked(item, v);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder or a null item skips binding entirely.
        if (holder == null) {
            return;
        }
        ExerciseType item = (ExerciseType) this.items.get(position);
        if (item == null) {
            return;
        }
        final GuideViewHolder viewHolder = (GuideViewHolder) holder;
        viewHolder.iconView.setImageResource(item.getIconRes());
        viewHolder.titleView.setText(item.getTitle(context));
        if (item.completed) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,
                R.color.level_card_checked_bg));
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.guide_title_color));
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,
                R.color.level_card_normal_bg));
        }
        // A new listener on each bind ties the click to the item now shown, so a recycled view
        // toggles its current item.
        viewHolder.itemView.setOnClickListener(new CheckableClickListener(this, item));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A null context falls back to the left-to-right layout.
        int resId = (this.context != null && LocaleUtil.isRtl(
            this.context)) ? R.layout.guide_sort_group_item_rtl : R.layout.guide_sort_group_item;
        return new GuideViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(resId, viewGroup, false));
    }
}
