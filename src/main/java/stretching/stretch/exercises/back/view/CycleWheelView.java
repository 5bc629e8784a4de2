/*
 * Adapts the platform NumberPicker to a list of string labels. setLabels resets the range to
 * 0..size-1 and shows the labels as displayed values. The listener installed in init looks up the
 * label for each new index and passes both to the registered item listener. The selection getter
 * and setter map straight to the picker's value. The selected colour is also passed to
 * setTextColor on API 29 and later, where NumberPicker has that method; the other style setters
 * keep their values in fields.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A scroll wheel of text labels, built on the platform NumberPicker: the labels are its displayed
 * values, the selection is its value, and each new selection is reported with its label.
 */
public class CycleWheelView extends NumberPicker {
    private List<String> labels;
    private WheelItemSelectedListener itemSelectedListener;
    private int wheelSize = 5;
    private int dividerColorStart;
    private int dividerColorEnd;
    private int dividerHeight;
    private int labelSelectColor;
    private int labelUnselectColor;

    public CycleWheelView(Context context) {
        super(context);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // FOCUS_BLOCK_DESCENDANTS stops the picker's inner text field from taking focus, so a tap
        // does not open the soft keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The bounds check covers no labels (null) and an empty list, where the range
                // stays 0..0 and index 0 has no label.
                if (itemSelectedListener != null && labels != null && newVal < labels.size()) {
                    itemSelectedListener.onItemSelected(newVal, labels.get(newVal));
                }
            }
        });
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        // Clearing the displayed values first stops the picker from indexing the old array with
        // the new range, for example going from 3 labels to 5 while the old 3-entry array is still
        // set.
        setDisplayedValues(null);
        setMinValue(0);
        // Math.max keeps the maximum at 0 instead of -1 for an empty list.
        setMaxValue(Math.max(0, labels.size() - 1));
        if (!labels.isEmpty()) {
            setDisplayedValues(labels.toArray(new String[0]));
        }
    }

    public void setCycleEnable(boolean cycleEnable) {
        // With wrapping on, scrolling past the last label returns to the first; NumberPicker may
        // not wrap when there are too few values to fill the wheel.
        setWrapSelectorWheel(cycleEnable);
    }

    /**
     * Number of labels the wheel shows at once; it must be odd and at least 3, so the selected
     * label sits in the middle.
     */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // Example: 5 passes, 4 fails the odd test, and 1 fails the minimum.
        if (wheelSize < 3 || wheelSize % 2 != 1) {
            throw new CycleWheelViewException("Wheel size must be an odd number of 3 or more");
        }
        this.wheelSize = wheelSize;
    }

    public void setDivider(int colorStart, int colorEnd, int height) {
        this.dividerColorStart = colorStart;
        this.dividerColorEnd = colorEnd;
        this.dividerHeight = height;
    }

    public void setSelection(int position) {
        // NumberPicker clamps an out-of-range position, or wraps it when wrapping is on. A
        // selection set here does not fire the value-change listener, so the item listener is not
        // told.
        setValue(position);
    }

    public int getSelection() {
        return getValue();
    }

    public void setLabelSelectColor(int color) {
        this.labelSelectColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    public void setLabelUnselectColor(int color) {
        this.labelUnselectColor = color;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }
}
