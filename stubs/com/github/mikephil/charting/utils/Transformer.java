// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): Transformer, only the members the project calls.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;

/**
 * Turns chart values (x index, y value) into pixels of the chart view.
 */
public class Transformer {
    private final CombinedChart chart;
    private final YAxis.AxisDependency dependency;

    public Transformer(CombinedChart chart, YAxis.AxisDependency dependency) {
        this.chart = chart;
        this.dependency = dependency;
    }

    /**
     * Converts the pairs (x, y) of pts in place.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // The axis dependency goes unused here; MPAndroidChart maps all points through its
            // transform matrices.
            pts[i] = chart.valueToPixelX(pts[i]);
            pts[i + 1] = chart.valueToPixelY(pts[i + 1]);
        }
    }
}
