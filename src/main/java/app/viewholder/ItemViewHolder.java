/*
 * Caches the row's view_item LinearLayout so the binding code can fill it without looking it up
 * again.
 */
package app.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout itemLayout;

    public ItemViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.view_item);
    }
}
