package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.PayNewActivity;

/**
 * Click listener that forwards each click, with its stored pay activity and the view, to
 * PayNewActivity.backClick.
 */
public final class PayClick implements View.OnClickListener {
    public final PayNewActivity activity;

    public PayClick(PayNewActivity paynewactivity) {
        activity = paynewactivity;
    }

    @Override
    public final void onClick(View view) {
        PayNewActivity.backClick(activity, view);
    }
}
