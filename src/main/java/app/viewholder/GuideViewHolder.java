/*
 * Holds the card, icon, title and check views of one guide row. They are looked up once when the
 * holder is built, so an adapter can bind rows without searching the layout again.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class GuideViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView icon;
    public TextView title;
    public ImageView check;

    public GuideViewHolder(View itemView) {
        super(itemView);

        if (itemView == null) {
            return;
        }
        cardView = itemView.findViewById(R.id.guide_card_view);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        check = itemView.findViewById(R.id.iv_check);
    }
}
