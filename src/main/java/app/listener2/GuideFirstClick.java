/*
 * Click listener that forwards each click, with its stored guide activity and the view, to
 * GuideActivity.onLaterClick.
 */
package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.GuideActivity;

public final class GuideFirstClick implements View.OnClickListener {
    public final GuideActivity activity;

    public GuideFirstClick(GuideActivity guideactivity) {
        activity = guideactivity;
    }

    @Override
    public final void onClick(View view) {
        GuideActivity.onLaterClick(activity, view);
    }
}
