/*
 * Caches the views of a workout plan row, including its progress bar, progress container and
 * days-left text. Taps on the image or the button layout are reported as a week id. The id is not
 * a stored field; it is read from the title view's tag, so the binding code must store it there
 * before a tap can be handled.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View dotView;
    public final TextView progressText;
    public final TextView dayLeft;
    public final ImageView image;
    public final TextView title;
    public final TextView description;
    public final View buttonLayout;
    public final ProgressBar progressBar;
    public WorkoutClickListener clickListener;

    // 进度条容器视图
    public final View progressLayout;

    public WorkoutViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        description = itemView.findViewById(R.id.tv_des);
        image = itemView.findViewById(R.id.image_workout);
        image.setOnClickListener(this);
        dayLeft = itemView.findViewById(R.id.tv_day_left);
        progressText = itemView.findViewById(R.id.tv_progress);
        progressBar = itemView.findViewById(R.id.progress);
        buttonLayout = itemView.findViewById(R.id.ly_btn);
        buttonLayout.setOnClickListener(this);

        // 初始化进度条容器视图
        progressLayout = itemView.findViewById(R.id.progress_layout);

        dotView = itemView.findViewById(R.id.view_dot);
    }

    @Override
    public void onClick(View v) {
        // Only the image and the button layout have this holder as listener; the id check limits
        // the callback to those two.
        if (v.getId() == R.id.image_workout || v.getId() == R.id.ly_btn) {
            if (clickListener != null) {
                // The tag must be a Long set during binding. Any other type fails the cast, and a
                // null tag fails when unboxed into the long parameter.
                Long weekId = (Long) title.getTag();
                clickListener.onWorkoutClick(weekId);
            }
        }
    }

    // 定义点击监听器接口
    public interface WorkoutClickListener {
        void onWorkoutClick(long weekId);
    }
}
