/*
 * RecyclerView holder that only wraps its item view and keeps no child view references.
 */
package app.viewholder2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
