// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): XAxis, only the members the project calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;
    private String axisTitle = "";
    private List<String> values = new ArrayList<>();
    private final List<MonthLimitLine> monthLimitLines = new ArrayList<>();

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelsToSkip(int count) {
        // Stored as given here; MPAndroidChart clamps a negative count to 0 and keeps count + 1 as
        // its label modulus.
        this.labelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setAxisTitle(String title) {
        this.axisTitle = title;
    }

    public String getAxisTitle() {
        return axisTitle;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    public void addMonthLimitLine(MonthLimitLine line) {
        monthLimitLines.add(line);
    }

    public void removeAllMonthLimitLines() {
        monthLimitLines.clear();
    }

    public List<MonthLimitLine> getMonthLimitLines() {
        return monthLimitLines;
    }
}
