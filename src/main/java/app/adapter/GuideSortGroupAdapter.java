/*
 * Shows warm-up groups as cards that the user taps to switch each group on or off. A tap flips the
 * enabled flag on the WarmUpType object in the given list and then redraws every row, so the
 * caller reads the choice back from its own list objects. Each card's colour, title colour and
 * check mark follow that flag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import training.WarmUpType;

import app.common.LocaleUtil;

import app.viewholder.GuideViewHolder;

import stretching.stretch.exercises.back.R;

public class GuideSortGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Shared with the caller; clicks change the items in place and never add or remove any.
     */
    private List<WarmUpType> groups;

    public GuideSortGroupAdapter(Context context, List<WarmUpType> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Flips the flag and rebinds all rows so the tapped card repaints. A null group is ignored,
     * and any exception is printed, not thrown.
     */
    private void toggleChecked(WarmUpType group, View view) {
        if (group != null) {
            try {
                group.enabled = !group.enabled;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    /**
     * On bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null holder or a null list entry leaves the views untouched, so a recycled row keeps
        // its earlier content.
        if (holder == null) {
            return;
        }

        final WarmUpType mWarmUpType = this.groups.get(position);
        if (mWarmUpType == null) {
            return;
        }

        // The cast holds because onCreateViewHolder builds only GuideViewHolder.
        GuideViewHolder viewHolder = (GuideViewHolder) holder;
        viewHolder.icon.setImageResource(mWarmUpType.getIconRes());
        viewHolder.title.setText(mWarmUpType.getName(this.context));

        CardView cardView;
        Context context;
        int colorRes;
        // Both branches set the title colour, the check mark and the card colour, because holders
        // are reused and a row must not keep another group's look.
        if (mWarmUpType.enabled) {
            viewHolder.title.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            viewHolder.check.setVisibility(View.VISIBLE);
            cardView = viewHolder.cardView;
            context = this.context;
            colorRes = R.color.level_card_checked_bg;
        } else {
            viewHolder.title.setTextColor(ContextCompat.getColor(this.context, R.color.guide_title_color));
            viewHolder.check.setVisibility(View.GONE);
            cardView = viewHolder.cardView;
            context = this.context;
            colorRes = R.color.level_card_normal_bg;
        }
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, colorRes));

        // The listener captures this row's group object, not its position.
        viewHolder.itemView.setOnClickListener(view -> toggleChecked(mWarmUpType, view));
    }

    /**
     * On create view holder recycler view . view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the recycler view . view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        int id;
        // The mirrored layout is used only when the adapter's context is set and its locale is
        // right-to-left.
        if (this.context != null && LocaleUtil.isRtl(this.context)) {
            id = R.layout.guide_sort_group_item_rtl;
        } else {
            id = R.layout.guide_sort_group_item;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        result = new GuideViewHolder(view);

        return result;
    }

}
