/*
 * Reuses the base date dialog and, from API 11 on, also tints the picker's dividers and lets
 * PickerStyler hide parts of the DatePicker after the base setup runs.
 */
package app.dialogs;

import android.os.Build;
import android.view.View;

import app.util3.SystemBarHelper;
import app.widget.PickerStyler;

public class ModernDatePickerFragment extends DatePickerFragment {

	@Override
    protected void initViews(View view) {
        super.initViews(view);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	SystemBarHelper.tintPickerDividers(activity, datePicker);
            PickerStyler.hideDatePickerParts(datePicker);
        }
    }
}
