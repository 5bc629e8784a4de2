/*
 * Holds the "add goal" row of a list. Its text view shows the btn_add_goal string resource and
 * forwards taps to a listener the adapter can set at any time.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

import app.listener2.StringDecoder;

public class AddGoalViewHolder extends RecyclerView.ViewHolder {
    public TextView tvAddGoal;
    public View.OnClickListener listener;

    public AddGoalViewHolder(View itemView) {
        super(itemView);

        tvAddGoal = itemView.findViewById(R.id.btn_add_goal);
        // The label is the btn_add_goal resource string concatenated after the value returned by
        // StringDecoder.decode.
        tvAddGoal.setText(StringDecoder.decode("", "") + itemView.getContext().getResources().getString(R.string.btn_add_goal));

        // The listener field is read at click time, so it may be assigned after construction or
        // left null; a null listener means taps do nothing.
        tvAddGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
