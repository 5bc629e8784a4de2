/*
 * Row holder for the add-goal button. At construction it sets the button's label and sends each
 * tap to whatever listener the owner has assigned.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class AddGoalViewHolder extends RecyclerView.ViewHolder {

    public TextView btnAddGoal;
    public View.OnClickListener onAddGoalClickListener;

    public AddGoalViewHolder(View itemView) {
        super(itemView);
        btnAddGoal = itemView.findViewById(R.id.btn_add_goal);
        // The "+ " prefix is added here in code, so a string resource reading X is shown as "+ X".
        btnAddGoal.setText("+ " + itemView.getContext().getResources().getString(R.string.btn_add_goal));
        btnAddGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it can be set or swapped after
                // construction. With none set, the tap does nothing.
                if (onAddGoalClickListener != null) {
                    onAddGoalClickListener.onClick(v);
                }
            }
        });
    }

}
