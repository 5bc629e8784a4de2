// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): CombinedData, only the members the project calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels of a chart and the line data drawn over them.
 */
public class CombinedData {
    private final List<String> xVals;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        this.xVals = xVals;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals == null ? 0 : xVals.size();
    }

    public void setData(LineData data) {
        this.lineData = data;
    }

    public LineData getLineData() {
        return lineData;
    }
}
