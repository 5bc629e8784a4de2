/*
 * Holds a workout card's cover, background, title, time and action icon, leaving binding to the
 * adapter.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WorkoutCardViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView;
    public ImageView coverView;
    public ImageView actionIcon;
    public View backgroundView;

    public WorkoutCardViewHolder(View itemView) {
        super(itemView);

        // With a null itemView the constructor returns early and every view field stays null.
        if (itemView == null) {
            return;
        }

        coverView = itemView.findViewById(R.id.iv_cover);
        backgroundView = itemView.findViewById(R.id.ll_bg);
        titleView = itemView.findViewById(R.id.workout_title);
        timeView = itemView.findViewById(R.id.tv_time);
        actionIcon = itemView.findViewById(R.id.iv_action);
    }
}
