package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Click listener that forwards each click, with its stored main activity and the view, to
 * MainActivity.callOnStartNowClick.
 */
public final class MainClickA implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickA(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.callOnStartNowClick(activity, view);
    }
}
