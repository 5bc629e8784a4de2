// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): ViewPortHandler, only the members the project calls.
package com.github.mikephil.charting.utils;

import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;

public class ViewPortHandler {

    /**
     * Moves the chart so that the pixel point pts[0] comes to the middle of its content.
     */
    public void centerViewPort(float[] pts, View view) {
        // Only pts[0] is used here; MPAndroidChart also shifts by pts[1].
        if (view instanceof CombinedChart) {
            CombinedChart chart = (CombinedChart) view;
            float x = chart.pixelToValueX(pts[0]);
            chart.moveViewToX(x - chart.getVisibleXRange() / 2f);
        }
    }
}
