// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): Entry, only the members the project calls.
package com.github.mikephil.charting.data;

/**
 * One value at an x index.
 */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
