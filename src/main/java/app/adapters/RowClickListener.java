/*
 * Forwards a click on a rectangular row to the static WorkoutTabAdapter2.onRectItemClick, passing
 * the owner, item and position fixed when the listener was built.
 */
package app.adapters;

import android.view.View;

import app.exercise2.SummaryGroupItem;

/**
 * Click listener for rectangular row items.
 */
public final class RowClickListener implements View.OnClickListener {
    public final SummaryGroupItem item;
    public final int position;
    public final WorkoutTabAdapter2 owner;

    public RowClickListener(WorkoutTabAdapter2 owner, SummaryGroupItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view goes through unchanged beside the three captured values.
        WorkoutTabAdapter2.onRectItemClick(owner, item, position, v);
    }
}
