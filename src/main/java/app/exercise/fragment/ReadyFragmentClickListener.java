/*
 * Debounced click handler for a ReadyFragment that asks the host ExerciseActivity to start its
 * result flow, with results returning through PlaybackStateListener.
 */
package app.exercise.fragment;

import android.view.View;

import stretching.stretch.exercises.back.ExerciseActivity;

import click.DebouncedClickListener;

class ReadyFragmentClickListener extends DebouncedClickListener {
    final ReadyFragment rf;

    ReadyFragmentClickListener(ReadyFragment rf) {
        this.rf = rf;
    }

    public static void dispatch(boolean voiceFlag, boolean vibrationFlag) {
        dispatchState(voiceFlag, vibrationFlag);
    }

    private static void dispatchState(boolean voiceFlag, boolean vibrationFlag) {
    }

    @Override
    public void onDebouncedClick(View v) {
        // Without a workout the click is ignored.
        if (!rf.hasWorkout()) {
            return;
        }
        // A failed cast or call is printed rather than thrown out of the click handler.
        try {
            ((ExerciseActivity) rf.activity).startResultFlow(PlaybackStateListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
