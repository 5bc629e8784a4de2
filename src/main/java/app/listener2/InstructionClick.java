/*
 * Click listener that forwards each click, with its stored instruction activity and the clicked
 * view, to InstructionActivity.dispatchCardStart.
 */
package app.listener2;

import android.view.View;

import stretching.stretch.exercises.back.InstructionActivity;

public final class InstructionClick implements View.OnClickListener {
    public final InstructionActivity activity;

    public InstructionClick(InstructionActivity instructionactivity) {
        activity = instructionactivity;
    }

    @Override
    public final void onClick(View view) {
        InstructionActivity.dispatchCardStart(activity, view);
    }
}
