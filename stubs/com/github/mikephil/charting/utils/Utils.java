// Stand-in for a chart fork's helpers of MPAndroidChart (com.github.mikephil.charting, not served), only the members the project calls.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Splits [min, max] into count equal steps and gives the count + 1 step values.
     */
    public static double[] calcIntervals(double min, double max, int count) {
        double[] values = new double[count + 1];
        double step = (max - min) / count;
        for (int i = 0; i <= count; i++) {
            values[i] = min + step * i;
        }
        return values;
    }

    /**
     * The values as labels with at most two decimals, duplicates dropped.
     */
    public static List<String> toLabels(double[] values) {
        List<String> labels = new ArrayList<>();
        for (double value : values) {
            String label = String.valueOf(Math.round(value * 100) / 100.0);
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        return labels;
    }
}
