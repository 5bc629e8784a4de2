package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Click listener that forwards each click, with its stored main activity and the view, to
 * MainActivity.callOnSubscriptionClick.
 */
public final class MainClickB implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickB(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.callOnSubscriptionClick(activity, view);
    }
}
