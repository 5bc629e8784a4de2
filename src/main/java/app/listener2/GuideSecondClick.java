/*
 * Click listener that forwards each click, with its stored guide activity and the view, to
 * GuideActivity.onBackClick.
 */
package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.GuideActivity;

public final class GuideSecondClick implements View.OnClickListener {
    public final GuideActivity activity;

    public GuideSecondClick(GuideActivity guideactivity) {
        activity = guideactivity;
    }

    @Override
    public final void onClick(View view) {
        GuideActivity.onBackClick(activity, view);
    }
}
