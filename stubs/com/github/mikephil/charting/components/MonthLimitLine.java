// Stand-in for a chart fork's month marker of MPAndroidChart (com.github.mikephil.charting, not served), only the members the project calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A vertical marker at an x index, labelled with a month name.
 */
public class MonthLimitLine {
    private final int xIndex;
    private String label = "";
    private int lineColor = Color.GRAY;
    private int textColor = Color.GRAY;

    public MonthLimitLine(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
