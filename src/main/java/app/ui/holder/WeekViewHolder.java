/*
 * Holds the views of a week row: icon, title, progress text, progress line, days container and top
 * spacer. The adapter fills and sizes them, and this class adds no behaviour.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WeekViewHolder extends RecyclerView.ViewHolder {

    public final ImageView weekIconView;
    public final TextView weekTitleView;
    public final TextView weekProgressView;
    public final View progressLineView;
    /**
     * Parent container for the per-day views the adapter adds or updates.
     */
    public final LinearLayout daysLayout;
    public final View topSpaceView;

    public WeekViewHolder(View itemView) {
        super(itemView);

        weekIconView = itemView.findViewById(R.id.week_icon);
        weekTitleView = itemView.findViewById(R.id.current_week_text);
        weekProgressView = itemView.findViewById(R.id.week_progress_text);
        progressLineView = itemView.findViewById(R.id.week_progress_line);
        topSpaceView = itemView.findViewById(R.id.week_top_space);
        daysLayout = itemView.findViewById(R.id.days_layout);
    }
}
