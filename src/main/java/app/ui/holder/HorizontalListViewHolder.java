/*
 * Shows one titled group as a horizontally scrolling row of cards. The constructor sets up a
 * single-row horizontal grid and records whether the right-to-left layout variant is needed. Each
 * bind call picks a card layout, a span and a ratio from the group's position code. It then builds
 * a fresh CardListAdapter for the group's items and attaches the day-select listener.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

import app.adapters.CardListAdapter;
import app.adapters.WorkoutTabAdapter2;
import event.WorkoutEvent;
import app.eventbus.EventBusManager;
import app.exercise2.GroupItem;
import app.util3.DateFormatUtils;

public class HorizontalListViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView, viewAllView;
    public View titleLayout;
    public RecyclerView recyclerView;
    CardListAdapter adapter;
    Context context;
    /**
     * When true, group 9 uses the _rtl full-body layout.
     */
    boolean isRtl;

    public HorizontalListViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        titleLayout = itemView.findViewById(R.id.ll_title);
        titleView = itemView.findViewById(R.id.tv_title);
        viewAllView = itemView.findViewById(R.id.tv_view_all);
        recyclerView = itemView.findViewById(R.id.workout_recycler);

        isRtl = DateFormatUtils.isLanguageGroupFive(this.context);
        // A GridLayoutManager with span count 1 in HORIZONTAL orientation gives a single row of
        // cards that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 1);
        RecyclerView.LayoutManager varLayoutManager = layoutManager;
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(varLayoutManager);
    }

    /**
     * Does nothing unless item, recyclerView, titleView and titleLayout are all non-null;
     * viewAllView is used without a check.
     */
    public void bind(Context context, GroupItem item, WorkoutTabAdapter2.DaySelectListener clickListener) {
        if (item != null && recyclerView != null && titleView != null && titleLayout != null) {
            // An empty or null group name hides the whole title bar rather than showing a blank
            // title.
            if (TextUtils.isEmpty(item.getName())) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(item.getName());
            }

            // Reset on every bind, because holders are recycled. A holder last bound to group 1
            // would otherwise keep a visible "view all" that posts events.
            viewAllView.setVisibility(View.GONE);
            viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Defaults for group 1: span 0 and ratio -1, since case 1 only sets the layout.
            int layout = 0;
            int span = 0;
            double ratio = -1;

            // The position code selects the card layout, span and ratio handed to CardListAdapter;
            // codes not listed fall to the routine layout with span 2 and ratio -1.
            switch (item.getPosition()) {
                case 1:
                    layout = R.layout.item_index_workout_horizontal_recent_item;
                    viewAllView.setVisibility(View.VISIBLE);

                    viewAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same event that RecentViewHolder's "view all" posts.
                            WorkoutEvent event = new WorkoutEvent(1);
                            EventBusManager.getDefault().post(event);
                        }
                    });

                    break;
                case 8:
                    layout = R.layout.item_index_workout_horizontal_routine_item;
                    span = 2;
                    ratio = 0.6046511627906976;
                    // A named group 8 keeps the routine layout and switches ratio back to -1. An
                    // unnamed group 8 uses the flexibility layout with span 2 and ratio
                    // 0.6046511627906976, the same values as group 13.
                    if (TextUtils.isEmpty(item.getName())) {
                        layout = R.layout.item_index_workout_horizontal_flexibility_item;
                    } else {
                        span = 2;
                        ratio = -1;
                    }
                    break;
                case 9:
                    layout = isRtl ? R.layout.item_index_workout_horizontal_full_body_item_rtl : R.layout.item_index_workout_horizontal_full_body_item;
                    span = 1;
                    ratio = 1.9753086419753085;
                    break;
                case 13:
                    layout = R.layout.item_index_workout_horizontal_flexibility_item;
                    span = 2;
                    ratio = 0.6046511627906976;
                    break;
                case 14:
                    layout = R.layout.item_index_workout_horizontal_posture_correction_item;
                    span = 2;
                    ratio = 0.6046511627906976;
                    break;
                default:
                    layout = R.layout.item_index_workout_horizontal_routine_item;
                    span = 2;
                    ratio = -1;
                    break;
            }

            // A new adapter is built on every bind, so no card state carries over from a previous
            // group.
            adapter = new CardListAdapter(context, layout, item.getItems(), span, ratio);
            adapter.clickListener = clickListener;

            recyclerView.setAdapter(adapter);

            // Queued with post so the refresh runs in a later message on the UI thread, after the
            // current bind and layout work instead of during it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
