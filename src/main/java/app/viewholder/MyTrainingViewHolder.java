/*
 * Caches a training row's name, count and more-icon views. Taps on the row's layout are reported
 * as a position through MyTrainingClickListener. The holder registers itself as listener on the
 * layout only, and forwards a tap only when clickListener is set.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class MyTrainingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout layout;
    public TextView nameText;
    public TextView numText;
    public ImageView moreIcon;
    public MyTrainingClickListener clickListener;

    public interface MyTrainingClickListener {
        void onTrainingClick(int position);
    }

    public MyTrainingViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.mytraining_ll);
        nameText = itemView.findViewById(R.id.training_name_tv);
        numText = itemView.findViewById(R.id.training_num_tv);
        moreIcon = itemView.findViewById(R.id.training_more_iv);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check limits the callback to the layout, the one view this holder listens to.
        if (v.getId() == R.id.mytraining_ll) {
            if (clickListener != null) {
                clickListener.onTrainingClick(getLayoutPosition());
            }
        }
    }
}
