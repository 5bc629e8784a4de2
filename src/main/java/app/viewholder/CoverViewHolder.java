/*
 * Caches the cover image, title, description and dot views of a row. Taps anywhere on the row are
 * reported as a position through the nested CoverItemClickListener interface. The holder is its
 * own click listener and is registered once, so binding creates no listener objects.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class CoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descText;
    public final View dotView;
    public CoverItemClickListener clickListener;

    public CoverViewHolder(View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.iv_cover);
        titleText = itemView.findViewById(R.id.tv_title);
        descText = itemView.findViewById(R.id.tv_des);
        dotView = itemView.findViewById(R.id.view_dot);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Only the position is passed, so the receiver must look the item up by it. With no
            // listener assigned, the tap is ignored.
            clickListener.onItemClick(getLayoutPosition());
        }
    }

    public interface CoverItemClickListener {
        void onItemClick(int position);
    }
}
