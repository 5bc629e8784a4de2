/*
 * Holds a guide card's card, icon, title and check views for the adapter to fill in.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class GuideViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public ImageView checkIcon;
    public TextView titleView;
    public CardView cardView;

    public GuideViewHolder(View itemView) {
        super(itemView);

        // When itemView is null the constructor returns early and every view field stays null.
        if (itemView == null) {
            return;
        }

        cardView = itemView.findViewById(R.id.guide_card_view);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        checkIcon = itemView.findViewById(R.id.iv_check);
    }
}
