/*
 * Holds a section header's title, sort icon and top spacer so the adapter can fill them in.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView iconView;
    public final View topSpaceView;

    public SectionViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title);
        // Fully qualified, but this is the same R class the import names.
        topSpaceView = itemView.findViewById(stretching.stretch.exercises.back.R.id.section_top_space);
        iconView = itemView.findViewById(stretching.stretch.exercises.back.R.id.iv_sort);
    }
}
