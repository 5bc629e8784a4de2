/*
 * Click listener that forwards each click, with its stored intro activity and the view, to
 * GuideIntroActivity.onStartClick.
 */
package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.GuideIntroActivity;

public final class GuideIntroClick implements View.OnClickListener {
    public final GuideIntroActivity activity;

    public GuideIntroClick(GuideIntroActivity guideintroactivity) {
        activity = guideintroactivity;
    }

    @Override
    public final void onClick(View view) {
        GuideIntroActivity.onStartClick(activity, view);
    }
}
