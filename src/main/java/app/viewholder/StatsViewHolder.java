/*
 * Caches the value texts for workouts, time and calories along with two label texts. Taps on the
 * root layout are forwarded to rootClickListener when that field is set.
 */
package app.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class StatsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public TextView workoutsText;
    public TextView timeText;
    public TextView caloriesText;
    public TextView workoutTextLabel;
    public TextView timeTextLabel;
    public View.OnClickListener rootClickListener;

    public StatsViewHolder(View itemView) {
        super(itemView);
        workoutsText = itemView.findViewById(R.id.tv_workouts);
        timeText = itemView.findViewById(R.id.tv_time);
        caloriesText = itemView.findViewById(R.id.tv_calories);
        rootLayout = itemView.findViewById(R.id.ly_root);

        // The wrapper reads rootClickListener when the tap happens, so the owner can assign or
        // replace it after construction. With none set, the tap does nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootClickListener != null) {
                    rootClickListener.onClick(v);
                }
            }
        });

        workoutTextLabel = itemView.findViewById(R.id.tv_workout_text);
        timeTextLabel = itemView.findViewById(R.id.tv_time_text);
    }
}
