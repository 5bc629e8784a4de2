/*
 * Click listener that passes each click, with the activity it was built with, to
 * BaseExerciseActivity.onBackButtonClick.
 */
package app.listener2;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final BaseExerciseActivity activity;

    public BackClickListener(BaseExerciseActivity baseexerciseactivity) {
        activity = baseexerciseactivity;
    }

    @Override
    public final void onClick(View view) {
        BaseExerciseActivity.onBackButtonClick(activity, view);
        
    }
}
