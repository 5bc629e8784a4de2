/*
 * Holds a spacer row and, on creation, zeroes the top margin of its invisible card.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class CardSpacingViewHolder extends RecyclerView.ViewHolder {

    public CardSpacingViewHolder(View itemView) {
        super(itemView);

        View invisibleCard = itemView.findViewById(R.id.card_invisible);

        // The cast requires card_invisible to sit inside a LinearLayout; the margin is changed on
        // the existing params object in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) invisibleCard.getLayoutParams();
        params.topMargin = 0;
    }
}
