/*
 * RecyclerView holder whose item view sends its clicks through a single listener set once in the
 * constructor.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer row under the home list; a click on it goes to clickListener, read at click time.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public View.OnClickListener clickListener;

    public FooterViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While clickListener is null, a click is dropped; the field can be assigned after
                // the holder is created.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
