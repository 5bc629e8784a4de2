/*
 * Holds the training card view and turns a tap anywhere on the row into a call to the listener
 * field, when one is assigned.
 */
package app.viewholder;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public View.OnClickListener itemClickListener;

    public CardViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.my_training_card_view);
        // The listener goes on the whole item view rather than on cardView, so the entire row is
        // the tap target.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

}
