// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): LimitLine, only the members the project calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A horizontal line at a value of the axis it is added to.
 */
public class LimitLine extends ComponentBase {
    private final float limit;
    private int lineColor = Color.RED;
    private float lineWidth = 1f;
    private boolean dashed;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void enableDashedLine() {
        this.dashed = true;
    }

    public boolean isDashedLineEnabled() {
        return dashed;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Kept as given here; MPAndroidChart clamps the width to 0.2 to 12 and converts it to pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
