/*
 * Binds one row that scrolls sideways. bind shows or hides the title and picks an item layout, a
 * column count and a ratio from the item's type. It then builds a HorizontalWorkoutAdapter over
 * the item's entries and installs it on the inner RecyclerView. The constructor sets up the
 * horizontal layout manager once and records whether the locale is right-to-left, which bind reads
 * later. The listener passed to bind goes to the adapter, so selections reach the caller directly.
 */
package app.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HorizontalWorkoutAdapter;
import app.adapter.WorkoutTabAdapter2;
import app.common.LocaleUtil;
import event.WorkoutEvent;
import training.RectScrollItem;

import app.eventbus.EventBusManager;
import stretching.stretch.exercises.back.R;

public class HorizontalListViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView titleText;
    public TextView viewAllText;
    public View titleLayout;
    /**
     * A new adapter replaces this on every bind. The refresh posted in bind reads this field when
     * it runs.
     */
    HorizontalWorkoutAdapter adapter;
    /**
     * Read once from the constructor's context. Only type 9 uses it, to pick the right-to-left
     * layout.
     */
    boolean rtl;
    Context context;
    public HorizontalListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleLayout = itemView.findViewById(R.id.ll_title);
        titleText = itemView.findViewById(R.id.tv_title);
        viewAllText = itemView.findViewById(R.id.tv_view_all);
        recyclerView = itemView.findViewById(R.id.workout_recycler);
        rtl = LocaleUtil.isRtl(context);
        // A one-span GridLayoutManager, given RecyclerView.HORIZONTAL through setOrientation.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The context argument, not the field, is the one given to the adapter. If the item or a
     * needed view is null, the method returns before changing anything.
     */
    public void bind(Context context,RectScrollItem rectscrollitem,WorkoutTabAdapter2.OnWorkoutSelectedListener listener) {
        if (rectscrollitem==null || recyclerView == null || titleText == null || titleLayout == null) {
            return;
        }
        // 设置标题
        if (TextUtils.isEmpty(rectscrollitem.getTitle())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(rectscrollitem.getTitle());
        }
        // Reset on every bind so that a recycled holder last bound to type 1 does not keep the
        // view-all link. The empty listener replaces the old one.
        viewAllText.setVisibility(View.GONE);
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // These defaults apply to any type not matched below, and to type 8 when it has a title:
        // the routine layout, two columns and ratio -1.
        int layoutRes = R.layout.item_index_workout_horizontal_routine_item;
        int columnCount = 2;
        double ratio = -1;
        switch (rectscrollitem.getType()) {
            case 1:
                // Only type 1 shows view all, which posts WorkoutEvent(1) on the event bus. This
                // type also uses the recent layout and a column count of 0.
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBusManager.getDefault().post(new WorkoutEvent(1));
                    }
                });
                layoutRes = R.layout.item_index_workout_horizontal_recent_item;
                columnCount = 0;
                break;
            case 14:
                // Types 14 and 13 keep two columns and share the same ratio; they differ only in
                // layout.
                layoutRes = R.layout.item_index_workout_horizontal_posture_correction_item;
                ratio = 0.6046511627906976;
                break;
            case 13:
                layoutRes = R.layout.item_index_workout_horizontal_flexibility_item;
                ratio = 0.6046511627906976;
                break;
            case 9:
                // Type 9 uses one column and ratio 800/405, about 1.975, and picks the mirrored
                // layout when rtl is true.
                layoutRes = rtl ? R.layout.item_index_workout_horizontal_full_body_item_rtl : R.layout.item_index_workout_horizontal_full_body_item;
                columnCount = 1;
                ratio = (double) 800 / 405;
                break;
            case 8:
                // Type 8 changes anything only when its title is empty. It then gets type 13's
                // layout and ratio, with two columns.
                if (TextUtils.isEmpty(rectscrollitem.getTitle())) {
                    columnCount = 2;
                    layoutRes = R.layout.item_index_workout_horizontal_flexibility_item;
                    ratio = 0.6046511627906976;
                }
                break;
        }
        adapter = new HorizontalWorkoutAdapter(context, layoutRes, rectscrollitem.getItems(), columnCount,ratio);
        adapter.workoutSelectedListener = listener;
        recyclerView.setAdapter(adapter);
        // The refresh is queued on the view's message queue, so it runs after bind returns. It
        // reads the adapter field when it runs, so if bind has run again by then, the newer
        // adapter is the one refreshed.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


}
