/*
 * Wraps an item view as a RecyclerView holder that keeps no view references.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder2 extends RecyclerView.ViewHolder {
    public EmptyViewHolder2(View itemView) {
        super(itemView);
    }
}
