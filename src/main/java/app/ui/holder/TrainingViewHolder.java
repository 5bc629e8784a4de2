/*
 * Holds a row in the training list with name, count and "more" views. Taps on the row layout are
 * reported as the row's layout position through TrainingClickListener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class TrainingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout trainingLayout;
    // 展示标题
    public TextView nameView;
    // 展示个数
    public TextView countView;
    /**
     * Only looked up here; no click handling is attached to it in this class.
     */
    public ImageView moreIcon;

    // 点击回调监听器
    public TrainingClickListener listener;

    public TrainingViewHolder(View itemView) {
        super(itemView);

        trainingLayout = itemView.findViewById(R.id.mytraining_ll);

        nameView = itemView.findViewById(R.id.training_name_tv);
        countView = itemView.findViewById(R.id.training_num_tv);
        moreIcon = itemView.findViewById(R.id.training_more_iv);
        // 给布局设置监听
        trainingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row layout is registered with this handler, so the id check passes for every
        // tap this holder receives.
        if (v.getId() == R.id.mytraining_ll) {
            if (listener != null) {
                // The layout position can differ from the adapter position while updates are
                // pending.
                listener.onTrainingSelected(getLayoutPosition());
            }
        }
    }

    public interface TrainingClickListener {
        void onTrainingSelected(int position);
    }
}
