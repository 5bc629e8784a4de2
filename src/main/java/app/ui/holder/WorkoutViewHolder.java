/*
 * Holds a workout row with title, description, image, days-left text, progress text and bar, and a
 * button area. Taps on the image or the button area report the workout's id through
 * WorkoutClickListener. The id comes from the title view's tag, which the adapter must set when
 * binding.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View dotView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView dayLeftView;
    public final TextView progressView;
    public final ProgressBar progressBar;
    public final View buttonLayout;
    public final View progressLayout;
    public WorkoutClickListener listener;

    public WorkoutViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(R.id.tv_des);

        imageView = itemView.findViewById(R.id.image_workout);
        // The image and the button area are the only click targets; the rest of the row does not
        // call onClick.
        imageView.setOnClickListener(this);

        dayLeftView = itemView.findViewById(R.id.tv_day_left);
        progressView = itemView.findViewById(R.id.tv_progress);
        progressBar = itemView.findViewById(R.id.progress);

        buttonLayout = itemView.findViewById(R.id.ly_btn);
        buttonLayout.setOnClickListener(this);

        progressLayout = itemView.findViewById(R.id.progress_layout);

        dotView = itemView.findViewById(R.id.view_dot);
    }

    @Override
    public void onClick(View v) {
        // Both registered views lead to the same callback; other ids are ignored.
        if (v.getId() == R.id.image_workout || v.getId() == R.id.ly_btn) {
            if (listener != null) {
                // Precondition: titleView's tag must hold a Long. A null tag fails when unboxed,
                // and any other type fails the cast.
                long workoutId = (Long) titleView.getTag();
                listener.onWorkoutClick(workoutId);
            }
        }
    }

    /**
     * Receives the id of the workout whose image or button was tapped.
     */
    public interface WorkoutClickListener {
        void onWorkoutClick(long workoutId);
    }
}
