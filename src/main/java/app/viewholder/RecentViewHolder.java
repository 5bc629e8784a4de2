/*
 * Caches the views of a recent-workout row. At construction it wires the view-all text to post
 * WorkoutEvent(1) on the event bus, the same event HorizontalListViewHolder posts for type 1 rows.
 * The other views get no listeners here.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import event.WorkoutEvent;
import app.eventbus.EventBusManager;
import stretching.stretch.exercises.back.R;

public class RecentViewHolder extends RecyclerView.ViewHolder {

    public TextView recentTimeText;
    public TextView viewAllText;
    public LinearLayout workoutLayout;
    public ImageView workoutIcon;
    public TextView workoutNameText;

    public RecentViewHolder(View itemView) {
        super(itemView);
        if (itemView == null) return;
        recentTimeText = itemView.findViewById(R.id.tv_recent_time);
        viewAllText = itemView.findViewById(R.id.tv_view_all);
        workoutLayout = itemView.findViewById(R.id.ll_workout_layout);
        workoutIcon = itemView.findViewById(R.id.iv_workout_icon);
        workoutNameText = itemView.findViewById(R.id.tv_workout_name);

        // Set once in the constructor, so every bind reuses it and this link needs no listener
        // from outside.
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getDefault().post(new WorkoutEvent(1));
            }
        });
    }
}
