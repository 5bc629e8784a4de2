/*
 * RecyclerView holder that caches the go-premium layout of its item view, found by id once at
 * construction.
 */
package app.viewholder2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class PremiumViewHolder extends RecyclerView.ViewHolder{
    /**
     * go premium ui
     */
    public LinearLayout premiumLayout;

    public PremiumViewHolder(View itemView) {
        super(itemView);
        premiumLayout = itemView.findViewById(R.id.go_premium_ll);
    }
}
