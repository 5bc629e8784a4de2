/*
 * Singleton click listener that forwards every click to TabWorkoutFragment.ignoreClick, so one
 * shared instance serves every view.
 */
package app.exercise.fragment;

import android.view.View;

public final class SharedClickListener implements View.OnClickListener {
    public static final SharedClickListener INSTANCE = new SharedClickListener();

    private SharedClickListener() {
    }

    @Override
    public final void onClick(View it) {
        TabWorkoutFragment.ignoreClick(it);
    }
}
