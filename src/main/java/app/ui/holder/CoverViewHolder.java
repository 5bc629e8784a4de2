/*
 * Holds a cover row with image, title, description and dot views. A tap anywhere on the row
 * reports its layout position through CoverClickListener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class CoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView coverView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final View dotView;

    /**
     * May be null; taps are then ignored.
     */
    public CoverClickListener listener;

    public CoverViewHolder(View itemView) {
        super(itemView);

        coverView = itemView.findViewById(R.id.iv_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(R.id.tv_des);
        dotView = itemView.findViewById(R.id.view_dot);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Uses the position in the current layout, not the adapter's data position.
            listener.onCoverSelected(getLayoutPosition());
        }
    }

    /**
     * Callback that receives the tapped row's layout position.
     */
    public interface CoverClickListener {
        void onCoverSelected(int position);
    }
}
