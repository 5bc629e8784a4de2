/*
 * Holder for a pair of NumberPickerView widgets, both given a bold typeface named by a string
 * resource; afterInit is left empty for subclasses to set ranges and values.
 */
package ui.holder;

import android.graphics.Typeface;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import stretching.stretch.exercises.back.R;

public class PickerHolder extends BaseHolder{
    protected NumberPickerView minutePicker;
    protected NumberPickerView hourPicker;
    public PickerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        // The hour field is the layout's value_picker view and the minute field is its unit_picker
        // view.
        hourPicker=itemView.findViewById(R.id.value_picker);
        minutePicker=itemView.findViewById(R.id.unit_picker);

        hourPicker.setContentTextTypeface(Typeface.create(context.getString(R.string.roboto_condensed), Typeface.BOLD));
        minutePicker.setContentTextTypeface(Typeface.create(context.getString(R.string.roboto_condensed), Typeface.BOLD));
    }

    @Override
    protected void afterInit() {

    }
}
