/*
 * Holds the summary stats row: workouts, time and calories values with their captions. Taps on the
 * root layout are forwarded to an optional listener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class StatsViewHolder extends RecyclerView.ViewHolder {

    public TextView workoutsView;
    public TextView timeView;
    public TextView caloriesView;
    public LinearLayout rootLayout;
    public View.OnClickListener listener;
    public TextView workoutTextView;
    public TextView timeTextView;

    public StatsViewHolder(View itemView) {
        super(itemView);

        workoutsView = itemView.findViewById(R.id.tv_workouts);
        timeView = itemView.findViewById(R.id.tv_time);
        caloriesView = itemView.findViewById(R.id.tv_calories);
        rootLayout = itemView.findViewById(R.id.ly_root);

        // The listener is only attached to ly_root, so taps elsewhere in itemView are not
        // forwarded.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            // The listener is read at tap time, so the adapter may set or replace it after
            // construction; null means nothing happens.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        // Caption views are looked up after the click setup; the order has no effect on either
        // step.
        workoutTextView = itemView.findViewById(R.id.tv_workout_text);
        timeTextView = itemView.findViewById(R.id.tv_time_text);
    }
}
