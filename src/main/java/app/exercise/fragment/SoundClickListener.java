/*
 * Handles debounced clicks on ExerciseFragment's sound button. When the fragment's i0() is true,
 * it casts the fragment's activity to ExerciseActivity, calls startExerciseFlow with
 * ToggleListener.instance, then logs the click. Any exception, including a failed cast, is
 * printed.
 */
package app.exercise.fragment;

import android.view.View;

import click.DebouncedClickListener;

import app.analytics.GameEvents;
import app.listener2.StringDecoder;

import stretching.stretch.exercises.back.ExerciseActivity;

class SoundClickListener extends DebouncedClickListener {
    final ExerciseFragment exerciseFragment;
    SoundClickListener(ExerciseFragment exerciseFragment) {
        this.exerciseFragment = exerciseFragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (!exerciseFragment.i0()) {
            return;
        }
        try {
            ((ExerciseActivity) exerciseFragment.activity).startExerciseFlow(ToggleListener.instance);
            GameEvents.logClick(exerciseFragment.activity, StringDecoder.getEncryptDataResult("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
