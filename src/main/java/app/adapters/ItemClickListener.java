/*
 * Forwards a click to WorkoutTabAdapter.handleRectClick together with the adapter, exercise item
 * and index captured at construction, so each clickable view can carry its own item and position
 * without any lookup when the click arrives.
 */
package app.adapters;

import android.view.View;

import app.exercise2.SummaryGroupItem;

public final class ItemClickListener implements View.OnClickListener {
    public final WorkoutTabAdapter activity;

    public final SummaryGroupItem exercise;

    public final int index;

    public ItemClickListener(WorkoutTabAdapter activity, SummaryGroupItem exercise, int index) {
        this.activity = activity;
        this.exercise = exercise;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        WorkoutTabAdapter activity = this.activity;
        SummaryGroupItem exercise = this.exercise;
        int index = this.index;
        WorkoutTabAdapter.handleRectClick(activity, exercise, index, view);
    }
}
