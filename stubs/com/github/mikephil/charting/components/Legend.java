// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): Legend, only the members the project calls.
package com.github.mikephil.charting.components;

/**
 * Empty here, unlike MPAndroidChart's Legend.
 */
public class Legend extends ComponentBase {
}
