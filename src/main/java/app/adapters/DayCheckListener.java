/*
 * Holds the dialog's working copy of repeat-day flags and, on each checkbox tap, has
 * ReminderAdapter store the new state at the tapped index.
 */
package app.adapters;

import android.content.DialogInterface;

/**
 * Records each repeat-day checkbox change.
 */
public final class DayCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedDays;

    public DayCheckListener(boolean[] checkedDays) {
        this.checkedDays = checkedDays;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ReminderAdapter.onDayCheckChanged(checkedDays, dialog, which, isChecked);
    }
}
