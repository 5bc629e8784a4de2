/*
 * Caches a workout card's cover image, background layout, title, time text and action icon. It
 * adds no listeners, so taps are handled by the code that binds it.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WorkoutCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public View bgLayout;
    public TextView titleText;
    public ImageView actionIcon;
    public TextView timeText;

    public WorkoutCardViewHolder(View itemView) {
        super(itemView);
        if (itemView == null) return;
        coverImage = itemView.findViewById(R.id.iv_cover);
        bgLayout = itemView.findViewById(R.id.ll_bg);
        titleText = itemView.findViewById(R.id.workout_title);
        timeText = itemView.findViewById(R.id.tv_time);
        actionIcon = itemView.findViewById(R.id.iv_action);
    }
}
