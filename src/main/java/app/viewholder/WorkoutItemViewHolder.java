/*
 * Caches the views of a workout list row, including its pro icon, time, action and calorie texts
 * and its new label. Taps anywhere on the row are reported as a position through
 * WorkoutItemClickListener. The holder is its own click listener and is registered once on the
 * item view.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WorkoutItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView lastWorkoutImage;
    public final ImageView proIcon;
    public final TextView titleText;
    public final TextView descriptionText;
    public final LinearLayout minAndExLayout;
    public final TextView timeText;
    public final TextView actionText;
    public final TextView calText;
    public final View newLabel;
    public WorkoutItemClickListener clickListener;

    public WorkoutItemViewHolder(View itemView) {
        super(itemView);
        lastWorkoutImage = itemView.findViewById(R.id.image_last_workout);
        proIcon = itemView.findViewById(R.id.iv_pro);
        titleText = itemView.findViewById(R.id.title);
        descriptionText = itemView.findViewById(R.id.description);
        minAndExLayout = itemView.findViewById(R.id.ll_min_and_ex);
        timeText = itemView.findViewById(R.id.tv_time);
        actionText = itemView.findViewById(R.id.tv_action);
        calText = itemView.findViewById(R.id.tv_cal);
        newLabel = itemView.findViewById(R.id.label_new);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read when the tap happens, so the owner may set clickListener after creating the holder.
        // With none set, the tap is ignored.
        if (clickListener != null) {
            clickListener.onItemClick(getLayoutPosition());
        }
    }

    public interface WorkoutItemClickListener {
        void onItemClick(int position);
    }
}
