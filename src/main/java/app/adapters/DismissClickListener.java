/*
 * One shared, stateless instance serves as the repeat-days dialog's negative button, closing it
 * through ReminderAdapter without saving any day changes.
 */
package app.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the repeat-days dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReminderAdapter.dismissDialog(dialog, which);
    }
}
