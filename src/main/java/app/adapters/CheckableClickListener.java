/*
 * A click listener for one GuideSortAdapter row. It passes the adapter, its item and the clicked
 * view to GuideSortAdapter.onItemClicked, which flips that item's completed flag.
 */
package app.adapters;

import android.view.View;

import app.exercise2.ExerciseType;

public final class CheckableClickListener implements View.OnClickListener {

  public final GuideSortAdapter adapter;
  public final ExerciseType item;

  public CheckableClickListener(
      GuideSortAdapter adapter, ExerciseType item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    GuideSortAdapter.onItemClicked(adapter, item, view);
  }
}
