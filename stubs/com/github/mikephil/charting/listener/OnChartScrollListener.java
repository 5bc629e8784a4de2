// Stand-in for a chart fork's scroll listener of MPAndroidChart (com.github.mikephil.charting, not served), only the members the project calls.
package com.github.mikephil.charting.listener;

/**
 * Told when the chart scrolls backward or forward and when it reaches the start or the end of its
 * x range.
 */
public interface OnChartScrollListener {
    void onScrollBackward();

    void onReachStart();

    void onReachEnd();

    void onScrollForward();
}
