// Stand-in for NumberPickerView of the numberpickerview library (cn.carbswang), which no registry
// serves. It is built on the platform NumberPicker, which has the same value range calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    private Typeface contentTextTypeface;

    public NumberPickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Typeface of the numbers; the platform picker keeps its own, so it is only stored. */
    public void setContentTextTypeface(Typeface typeface) {
        // The library's picker draws its numbers in this typeface; nothing here reads the field.
        this.contentTextTypeface = typeface;
    }
}
