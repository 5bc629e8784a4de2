/*
 * Sets the top margin of the card_invisible view to zero once, when the holder is created.
 */
package app.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class InvisibleCardViewHolder extends RecyclerView.ViewHolder {

    public InvisibleCardViewHolder(View itemView) {
        super(itemView);
        int margin = 0;
        View invisibleCard = itemView.findViewById(R.id.card_invisible);
        // The cast requires the view's params to be LinearLayout.LayoutParams, that is, a
        // LinearLayout parent; otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invisibleCard.getLayoutParams();
        layoutParams.topMargin = margin;
    }
}
