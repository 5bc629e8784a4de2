package app.listener2;

import app.dialog.AsyncDialogHelper;
import stretching.stretch.exercises.back.ExerciseResultActivity;

/**
 * AsyncDialogHelper listener that hands the boolean result it receives, together with the activity
 * it was built with, to ExerciseResultActivity.applyResumeFlag.
 */
public final class ResultCallback implements AsyncDialogHelper.AsyncDialogListener {
    public final ExerciseResultActivity activity;

    public ResultCallback(ExerciseResultActivity exerciseresultactivity) {
        activity = exerciseresultactivity;
    }

    @Override
    public final void onResult(boolean flag) {
        ExerciseResultActivity.applyResumeFlag(activity, flag);
    }
}
