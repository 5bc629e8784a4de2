// Stand-in for the wheel view of the AndroidPicker library (cn.qqtheme.framework), which no
// registry serves. It is built on the platform NumberPicker: the items are its displayed values
// and a scroll to a new item is reported to the OnItemSelectListener. Divider settings are kept
// but the platform picker draws its own divider.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    private DividerConfig dividerConfig;
    private OnItemSelectListener onItemSelectListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelected(newVal);
                }
            }
        });
    }

    public void setItems(String[] items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items);
        setValue(index);
    }

    public void setItems(List<String> items, int index) {
        setItems(items.toArray(new String[0]), index);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    @Override
    public void setTextColor(int color) {
        // Below API 29 the colour is dropped, as NumberPicker has no setTextColor before that
        // level; the library's wheel paints its own text at every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextColor(color);
        }
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(float size) {
        // The size is dropped below API 29 in the same way; the library's wheel applies it at
        // every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    public void setCycleDisable(boolean cycleDisable) {
        setWrapSelectorWheel(!cycleDisable);
    }

    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        protected float ratio;
        protected int color;
        protected int alpha;
        protected float thick;

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
