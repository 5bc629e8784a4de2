/*
 * Caches a section header's title, top spacer and sort icon. It sets no values or listeners,
 * leaving both to the code that binds it.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final View topSpace;
    public final ImageView sortIcon;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title);
        topSpace = itemView.findViewById(R.id.section_top_space);
        sortIcon = itemView.findViewById(R.id.iv_sort);
    }
}
