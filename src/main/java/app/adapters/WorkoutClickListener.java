/*
 * Carries an adapter, a normalized workout id and a history record; a tap passes all three to
 * HistoryExpandableAdapter.handleChildClick, which opens that workout.
 */
package app.adapters;

import android.view.View;

import app.exercise2.DailyRecord2;

public final class WorkoutClickListener
  implements View.OnClickListener {
  public final HistoryExpandableAdapter adapter;

  public final long workoutId;

  public final DailyRecord2 workout;

  public WorkoutClickListener(HistoryExpandableAdapter adapter, long workoutId,
      DailyRecord2 workout) {
    this.adapter = adapter;
    this.workoutId = workoutId;
    this.workout = workout;
  }

  @Override
  public final void onClick(View view) {
    HistoryExpandableAdapter.handleChildClick(this.adapter, this.workoutId, this.workout, view);
  }
}
