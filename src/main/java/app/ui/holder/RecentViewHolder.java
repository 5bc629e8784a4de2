/*
 * Holds the recent-workouts row: a time title, a workout icon and name, and a "view all" link. The
 * link posts WorkoutEvent(1) on the app's event bus.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

import event.WorkoutEvent;
import app.eventbus.EventBusManager;

public class RecentViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView viewAllView;
    public LinearLayout workoutLayout;
    public ImageView iconView;
    public TextView nameView;

    public RecentViewHolder(View itemView) {
        super(itemView);

        // With a null itemView every field stays null and no listener is attached.
        if (itemView == null) {
            return;
        }

        titleView = itemView.findViewById(R.id.tv_recent_time);
        viewAllView = itemView.findViewById(R.id.tv_view_all);
        workoutLayout = itemView.findViewById(R.id.ll_workout_layout);
        iconView = itemView.findViewById(R.id.iv_workout_icon);
        nameView = itemView.findViewById(R.id.tv_workout_name);

        // The link does not depend on any bound data; every tap posts the same event, the one
        // HorizontalListViewHolder posts for group 1.
        viewAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutEvent event = new WorkoutEvent(1);
                EventBusManager.getDefault().post(event);
            }
        });
    }
}
