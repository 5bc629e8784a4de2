// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): CombinedChart, only the members the project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MonthLimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Keeps its data set and draws it plainly: the line data over a window of x indices (no touch
 * gestures, no animation), the left axis labels, limit lines and month markers.
 */
public class CombinedChart extends View {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is never drawn here, whatever its settings; the library's chart draws it when
     * it is enabled.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * The legend is kept for its settings but never drawn here; the library's chart draws it
     * beside the plot.
     */
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private volatile CombinedData data;
    private String noDataText = "No chart data available.";
    /**
     * Stored only and never drawn here; the library's chart writes the description text in a
     * corner of the chart.
     */
    private String description = "";
    private int gridBackgroundColor = Color.WHITE;
    private boolean drawGridBackground;
    private boolean highlightIndicatorEnabled;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleEnabled = true;
    private boolean clearHighlightWhenDrag = true;
    private boolean drawScrollXHighlightLine = true;
    private float textSize = 30f;
    private Typeface typeface;
    /**
     * Only line data is ever drawn here, so this order has no effect; the library draws the bar,
     * bubble, line, candle and scatter data in this order.
     */
    private DrawOrder[] drawOrder = DrawOrder.values();
    private OnChartScrollListener onChartScrollListener;
    private int scrollToValue;
    private float visibleXRange = Float.NaN;
    private float lowestVisibleX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        // A new Transformer on every call, where the library's chart hands back the one it keeps
        // for each axis.
        return new Transformer(this, which);
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        this.highlightIndicatorEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setClearHighlightWhenDrag(boolean enabled) {
        this.clearHighlightWhenDrag = enabled;
    }

    public void setDrawScrollXHighlightLine(boolean enabled) {
        this.drawScrollXHighlightLine = enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawOrder(DrawOrder[] order) {
        this.drawOrder = order;
    }

    public void setOnChartScrollListener(OnChartScrollListener listener) {
        this.onChartScrollListener = listener;
    }

    public OnChartScrollListener getOnChartScrollListener() {
        return onChartScrollListener;
    }

    public void setScrollToValue(int value) {
        this.scrollToValue = value;
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        moveViewToX(lowestVisibleX);
        postInvalidate();
    }

    /**
     * Drops the data; the no-data text shows until new data is set.
     */
    public void clear() {
        this.data = null;
        postInvalidate();
    }

    public void setVisibleXRange(float range) {
        this.visibleXRange = range;
        moveViewToX(lowestVisibleX);
    }

    public float getVisibleXRange() {
        int count = xCount();
        if (Float.isNaN(visibleXRange) || visibleXRange > count - 1) {
            return Math.max(1, count - 1);
        }
        return Math.max(1, visibleXRange);
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    /**
     * Scrolls so that x index xValue is the left edge, kept within the data's x range.
     */
    public void moveViewToX(float xValue) {
        float max = Math.max(0, xCount() - 1 - getVisibleXRange());
        lowestVisibleX = Math.max(0, Math.min(xValue, max));
        postInvalidate();
    }

    private int xCount() {
        CombinedData d = data;
        if (d != null) {
            return d.getXValCount();
        }
        return xAxis.getValues() == null ? 0 : xAxis.getValues().size();
    }

    private float contentLeft() {
        return getPaddingLeft() + textSize * 3;
    }

    private float contentRight() {
        return getWidth() - getPaddingRight() - textSize;
    }

    private float contentTop() {
        return getPaddingTop() + textSize * 2;
    }

    private float contentBottom() {
        return getHeight() - getPaddingBottom() - textSize * 2;
    }

    private float yMin() {
        return Float.isNaN(axisLeft.getAxisMinValue()) ? 0 : axisLeft.getAxisMinValue();
    }

    private float yMax() {
        // Without a set axis maximum the scale tops out at 100 here, and without a set minimum it
        // starts at 0; the library fits the axis to the range of the data instead.
        float max = Float.isNaN(axisLeft.getAxisMaxValue()) ? 100 : axisLeft.getAxisMaxValue();
        return max <= yMin() ? yMin() + 1 : max;
    }

    public float valueToPixelX(float x) {
        return contentLeft() + (x - lowestVisibleX) * (contentRight() - contentLeft()) / getVisibleXRange();
    }

    public float pixelToValueX(float px) {
        return lowestVisibleX + (px - contentLeft()) * getVisibleXRange() / Math.max(1f, contentRight() - contentLeft());
    }

    public float valueToPixelY(float y) {
        return contentBottom() - (y - yMin()) * (contentBottom() - contentTop()) / (yMax() - yMin());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        CombinedData d = data;
        if (d == null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float left = contentLeft(), right = contentRight(), top = contentTop(), bottom = contentBottom();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        // Month markers and the day labels of the visible window.
        paint.setTextAlign(Paint.Align.CENTER);
        for (MonthLimitLine line : xAxis.getMonthLimitLines()) {
            float x = valueToPixelX(line.getXIndex());
            paint.setColor(line.getLineColor());
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(line.getTextColor());
            canvas.drawText(line.getLabel(), x, top - textSize / 2, paint);
        }
        List<String> labels = d.getXVals();
        int first = (int) Math.floor(lowestVisibleX);
        int last = (int) Math.ceil(lowestVisibleX + getVisibleXRange());
        int step = xAxis.getLabelsToSkip() + 1;
        paint.setColor(xAxis.getTextColor());
        for (int i = Math.max(0, first); labels != null && i <= last && i < labels.size(); i += step) {
            canvas.drawText(labels.get(i), valueToPixelX(i), bottom + textSize * 1.5f, paint);
        }
        // Horizontal limit lines of the left axis.
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            float y = valueToPixelY(line.getLimit());
            canvas.drawLine(left, y, right, y, paint);
        }
        LineData lineData = d.getLineData();
        if (lineData != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                Path path = new Path();
                boolean started = false;
                for (Entry e : set.getEntries()) {
                    float x = valueToPixelX(e.getXIndex()), y = valueToPixelY(e.getVal());
                    if (!started) {
                        path.moveTo(x, y);
                        started = true;
                    } else {
                        path.lineTo(x, y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : set.getEntries()) {
                    float x = valueToPixelX(e.getXIndex()), y = valueToPixelY(e.getVal());
                    if (set.isDrawCirclesEnabled()) {
                        paint.setColor(set.getCircleColor());
                        canvas.drawCircle(x, y, set.getCircleSize(), paint);
                    }
                    if (set.isDrawValuesEnabled()) {
                        paint.setColor(set.getValueTextColor());
                        canvas.drawText(set.getFormattedValue(e.getVal()), x, y - set.getCircleSize() * 2, paint);
                    }
                }
            }
        }
        canvas.restore();
        // Labels of the left axis.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axisLeft.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        // The labels are spread evenly from the minimum to the maximum and drawn whatever the axis
        // settings, and no grid lines are drawn; the library skips a disabled axis and draws grid
        // lines by default.
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yMin() + (yMax() - yMin()) * i / (count - 1);
            canvas.drawText(axisLeft.getFormattedLabel(value), left - textSize / 2, valueToPixelY(value), paint);
        }
    }
}
