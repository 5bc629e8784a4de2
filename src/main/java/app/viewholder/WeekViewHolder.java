/*
 * Caches the views of a week row: the icon, the current-week and progress texts, the progress
 * line, the top spacer and the days container.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WeekViewHolder extends RecyclerView.ViewHolder {

    public final ImageView weekIcon;
    public final TextView currentWeekText;
    public final TextView weekProgressText;
    public final LinearLayout daysLayout;
    /**
     * Both fields are declared on one line but assigned separately in the constructor; being
     * final, each must be assigned exactly once there.
     */
    public final View weekTopSpace,weekProgressLine;

    public WeekViewHolder(View itemView) {
        super(itemView);
        weekIcon = itemView.findViewById(R.id.week_icon);
        currentWeekText = itemView.findViewById(R.id.current_week_text);
        weekProgressText = itemView.findViewById(R.id.week_progress_text);
        weekProgressLine = itemView.findViewById(R.id.week_progress_line);
        weekTopSpace = itemView.findViewById(R.id.week_top_space);
        daysLayout = itemView.findViewById(R.id.days_layout);
    }
}
