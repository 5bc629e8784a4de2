/*
 * RecyclerView holder wrapping an item view, with no cached child views.
 */
package app.viewholder2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder extends RecyclerView.ViewHolder{

    public PlainViewHolder(View itemView) {
        super(itemView);

    }

}
