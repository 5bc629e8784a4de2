// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): ValueFormatter, only the members the project calls.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
