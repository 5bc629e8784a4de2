/*
 * Forwards a click to WorkoutTabAdapter.handleChallengeClick together with the challenge id and
 * day index fixed at construction, so one listener instance is bound to one challenge day.
 */
package app.adapters;

import android.view.View;

public final class DayClickListener implements View.OnClickListener {
    public final WorkoutTabAdapter activity;

    public final long challengeId;

    public final int dayIndex;

    public DayClickListener(WorkoutTabAdapter activity, long challengeId, int dayIndex) {
        this.activity = activity;
        this.challengeId = challengeId;
        this.dayIndex = dayIndex;
    }

    @Override
    public final void onClick(View view) {
        WorkoutTabAdapter.handleChallengeClick(activity, challengeId, dayIndex, view);
    }
}
