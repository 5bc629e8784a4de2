/*
 * Holds the last-workout card views: cover, pro badge, title, description, time, action, calories
 * and "new" label. A tap anywhere on the card reports the row's layout position through
 * LastWorkoutClickListener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class LastWorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LastWorkoutClickListener listener;
    public final ImageView proIcon;
    public final ImageView coverIcon;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView timeView;
    public final TextView actionView;
    public final TextView calView;
    /**
     * Container for the time and action texts, so the adapter can show or hide them together.
     */
    public final LinearLayout minAndExLayout;
    public final View newLabel;

    public LastWorkoutViewHolder(View itemView) {
        super(itemView);

        coverIcon = itemView.findViewById(R.id.image_last_workout);
        proIcon = itemView.findViewById(R.id.iv_pro);
        titleView = itemView.findViewById(R.id.title);
        descriptionView = itemView.findViewById(R.id.description);
        minAndExLayout = itemView.findViewById(R.id.ll_min_and_ex);
        timeView = itemView.findViewById(R.id.tv_time);

        actionView = itemView.findViewById(R.id.tv_action);
        calView = itemView.findViewById(R.id.tv_cal);
        newLabel = itemView.findViewById(R.id.label_new);
        // The whole card is the click target; the holder itself handles the tap in onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener assigned, taps are ignored.
        if (listener != null) {
            // Layout position can differ from the adapter position while changes are pending.
            listener.onLastWorkoutSelected(getLayoutPosition());
        }
    }

    public interface LastWorkoutClickListener {
        void onLastWorkoutSelected(int position);
    }
}
