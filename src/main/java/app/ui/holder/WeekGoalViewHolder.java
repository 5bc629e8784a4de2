/*
 * Holds the weekly-goal row, which has two click targets. The edit area calls onEditClickListener,
 * and the rest of the row calls onItemClickListener. Both listeners are read at tap time and may
 * be set after construction or left null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WeekGoalViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout weekGoalLayout;
    public final TextView completeView;
    public final TextView totalDaysView;
    public View.OnClickListener onEditClickListener;
    public View.OnClickListener onItemClickListener;

    public WeekGoalViewHolder(View itemView) {
        super(itemView);

        weekGoalLayout = itemView.findViewById(R.id.ly_week_goal);
        completeView = itemView.findViewById(R.id.tv_complete);
        totalDaysView = itemView.findViewById(R.id.tv_total_days);

        View editLayout = itemView.findViewById(R.id.ly_edit);
        // The edit area is a clickable child with its own listener, so taps on it take the edit
        // path rather than the row listener.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    onEditClickListener.onClick(v);
                }
            }
        });

        // Covers the whole row except the edit area.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            }
        });
    }
}
