// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): AxisBase, only the members the project calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean drawLimitLinesBehindData;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int limitLinesColor = Color.GRAY;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    /**
     * The width is kept as given in this stub, while MPAndroidChart converts it from dp to pixels.
     */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setLimitLinesColor(int color) {
        this.limitLinesColor = color;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
