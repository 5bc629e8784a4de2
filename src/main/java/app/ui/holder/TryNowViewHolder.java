/*
 * Holds a "try now" card's image, title, try-now text and "new" label. No click handling is
 * attached here.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class TryNowViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView tryNowView;
    public final View newLabel;

    public TryNowViewHolder(View itemView) {
        super(itemView);

        // Uses the same view id as LastWorkoutViewHolder's cover image, so both holders can share
        // that part of the layout.
        imageView = itemView.findViewById(R.id.image_last_workout);
        titleView = itemView.findViewById(R.id.title);
        tryNowView = itemView.findViewById(R.id.try_now);

        newLabel = itemView.findViewById(R.id.label_new);
    }
}
