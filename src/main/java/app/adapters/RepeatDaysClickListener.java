/*
 * Carries the adapter, the reminder, the edited copy of its day flags and whether it is new, so
 * the OK button can hand all four to ReminderAdapter.confirmRepeatDays.
 */
package app.adapters;

import android.content.DialogInterface;

import app.exercise2.Schedule;

/**
 * Saves the chosen repeat days when the dialog is confirmed.
 */
public final class RepeatDaysClickListener implements DialogInterface.OnClickListener {
    public final ReminderAdapter adapter;
    public final Schedule reminder;
    /**
     * The dialog's working copy; on confirm it replaces the reminder's own days array instead of
     * being copied into it.
     */
    public final boolean[] days;
    public final boolean isNew;

    public RepeatDaysClickListener(ReminderAdapter adapter, Schedule reminder, boolean[] days, boolean isNew) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.days = days;
        this.isNew = isNew;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReminderAdapter.confirmRepeatDays(adapter, reminder, days, isNew, dialog, which);
    }
}
