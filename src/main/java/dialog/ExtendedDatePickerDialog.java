/*
 * Uses the same date dialog, but on Honeycomb and later it applies the DatePickerCompat styling
 * again after the base setup and hides parts of the picker through PickerStyler.
 */
package dialog;

import android.view.View;

import app.common.DatePickerCompat;

import app.widget.PickerStyler;

public class ExtendedDatePickerDialog extends DatePickerDialog {
    public ExtendedDatePickerDialog() {
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            DatePickerCompat.styleDatePicker(this.activity, this.datePicker);
            PickerStyler.hideDatePickerParts(this.datePicker);
        }

    }
}
