/*
 * Holds the "my training" card and forwards taps on the whole row to an optional listener.
 */
package app.ui.holder;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class MyTrainingCardViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public View.OnClickListener clickListener;

    public MyTrainingCardViewHolder(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.my_training_card_view);

        // The click is registered on itemView rather than cardView, so taps anywhere in the row
        // count. The listener is read at tap time, so it can be set after construction.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
