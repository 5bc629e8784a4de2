/*
 * Caches the weekly goal views and splits taps two ways: the edit area calls editClickListener and
 * the rest of the row calls cardClickListener. Both fields are read when the tap happens, and a
 * tap does nothing while its field is null.
 */
package app.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class WeekGoalViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout weekGoalLayout;
    public final TextView completeText;
    public final TextView totalDaysText;
    public View.OnClickListener editClickListener;
    public View.OnClickListener cardClickListener;

    public WeekGoalViewHolder(View itemView) {
        super(itemView);
        weekGoalLayout = itemView.findViewById(R.id.ly_week_goal);
        completeText = itemView.findViewById(R.id.tv_complete);
        totalDaysText = itemView.findViewById(R.id.tv_total_days);

        // ly_edit has no field of its own, so its listener is attached straight to the looked-up
        // view.
        itemView.findViewById(R.id.ly_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    editClickListener.onClick(v);
                }
            }
        });

        // A tap on the clickable edit area is consumed by that child, so it reaches
        // editClickListener and not this listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onClick(v);
                }
            }
        });
    }
}
