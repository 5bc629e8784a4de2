/*
 * Draws a horizontal BMI scale made of six colored segments, with a rounded bubble and a pointer
 * triangle marking the current value and showing its level label. onMeasure takes the width, calls
 * computeSegmentBounds to lay out the segments and then initPaints to build the paints and total
 * height, in that order, because the height depends on segmentHeight. onDraw resets the shared
 * vertical cursor currentY to baseOffset, then drawBars and drawPopup each draw at the cursor and
 * move it down. setBMIValue rounds the value, picks bmiLevel and requests a redraw.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

import stretching.stretch.exercises.back.R;

import colors.BmiColors;

import app.listener2.StringDecoder;

public class BMIViewNewStyle extends View {
    private int popColor;
    private Paint xCoordinatePaint, rulerPaint, statePaint, unitPaint;
    /**
     * currentY is the running vertical cursor shared by the draw methods; size fields left at 0
     * are filled with density-scaled defaults by their getters.
     */
    private float segmentHeight, segmentGap, currentY = 0, density, rulerOffsetHeight, rulerValueTextSize, rulerWidth, stateTextSize, unitTextSize, xCoordinateSize, viewHeight, offsetHint = 0, baseOffset;
    /**
     * bmiLevel (0 to 5) indexes levelLabels, the threshold pair at i and i+1, and the
     * segmentBounds pair at 2i and 2i+1.
     */
    private int viewWidth, barColors[], bmiLevel = 0;
    private final int levelUnderweight = 0, levelNormal = 1, levelOverweight = 2, levelObese1 = 3, levelObese2 = 4, levelObese3 = 5;
    private String bmiLabel = StringDecoder.decode("", ""), unitTextColor = "", xCoordinateColor = "", rulerColor = "", viewBackGroundColor = "", levelLabels[] = {
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", "")}, hintText = StringDecoder.decode("", "");
    /**
     * Seven bounds for six levels; level i spans bmiThresholds[i] to bmiThresholds[i+1] when the
     * bubble position is placed inside a segment.
     */
    private final float bmiThresholds[] = {15f, 16f, 18.5f, 25f, 30f, 35f, 40f};
    private final String rangeLabels[] = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};
    /**
     * Left and right x for each of the six segments, stored as pairs at 2i and 2i+1.
     */
    private float segmentBounds[] = new float[12];
    /**
     * Divided by 425 and multiplied by the view width to get the bar height, so at the default of
     * 56 a 1000 px view gets a bar about 131.76 px tall.
     */
    private float rectHeightPx = 56;
    /**
     * Width of each of the five gaps between segments, as a fraction of the view width.
     */
    private float blankPercent = 0.009f;
    private float bmiValue = 0;
    private String bmiText = StringDecoder.decode("", "");
    private String xCoordinateText = StringDecoder.decode("", "");

    public BMIViewNewStyle(Context context) {
        super(context);
        loadResources(context);
    }

    public BMIViewNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    /**
     * Each color index i fills the segment between segmentBounds[2i] and [2i+1], so only the first
     * six colors have bounds.
     */
    private void drawBars(Canvas canvas) {
        for (int i = 0; i < barColors.length; i++) {
            Paint paint = new Paint();
            paint.setColor(barColors[i]);
            canvas.drawRect(segmentBounds[2 * i], currentY, segmentBounds[2 * i + 1], currentY + segmentHeight, paint);
        }

        // Moves the cursor below the bar so the pointer and bubble start under it.
        currentY += segmentHeight;
    }

    private void drawPopup(Canvas canvas) {
        float centerX;
        float labelWidth;
        // Maps the value linearly into its level's segment. For example, with width 1000 BMI 22 is
        // level 2 (18.5 to 25, x 194.85 to 442.44), so x = 3.5/6.5 × 247.59 + 194.85 ≈ 328.2.
        // Values outside 15 to 40 are pinned to the view edges.
        if (this.bmiValue < this.bmiThresholds[0]) {
            centerX = 0.0f;
        } else if (this.bmiValue > this.bmiThresholds[this.bmiThresholds.length - 1]) {
            centerX = (float) this.viewWidth;
        } else {
            float lowerBound = this.bmiThresholds[this.bmiLevel];
            float upperBound = this.bmiThresholds[this.bmiLevel + 1];
            centerX = ((this.bmiValue - lowerBound) / (upperBound - lowerBound))
                    * (this.segmentBounds[2 * this.bmiLevel + 1] - this.segmentBounds[2 * this.bmiLevel])
                    + this.segmentBounds[2 * this.bmiLevel];
        }

        float startX = 0.0f;
        String levelLabel = this.levelLabels[this.bmiLevel];
        labelWidth = this.rulerPaint.measureText(levelLabel);//气泡文字的宽度

        // If a centered bubble would cross the left edge, it stays at x 0; if it would cross the
        // right edge, it is right-aligned. The pointer is kept at least one corner radius inside.
        if (centerX - getPopWidth() / 2 < 0) {
            if (centerX - getPopRadiu() < 0) {
                centerX = getPopRadiu();
            }
        } else if (centerX + getPopWidth() / 2 - this.viewWidth > 0) {
            if (centerX + getPopRadiu() > this.viewWidth) {
                centerX = this.viewWidth - getPopRadiu();
            }

            startX = this.viewWidth - getPopWidth();
        } else {
            startX = centerX - getPopWidth() / 2;
        }

        this.rulerPaint.setColor(getPopColor());

        // Keeps the whole pointer triangle clear of the bubble's rounded corners, so it always
        // joins a straight edge.
        if (centerX + getPopFlagWidth() / 2 + getPopRadiu() > this.viewWidth) {
            centerX = this.viewWidth - getPopRadiu() - getPopFlagWidth() / 2;
        }

        if (centerX + getPopFlagWidth() / 2 < getPopRadiu()) {
            centerX = getPopRadiu() + getPopFlagWidth() / 2;
        }

        float spaceHeight;
        // Pointer triangle above the bubble
        Path path = new Path();
        path.moveTo(centerX, this.currentY + getPopOffset());
        path.lineTo(centerX + getPopFlagWidth() / 2, this.currentY + getPopOffset() + getPopFlagHeight());
        path.lineTo(centerX - getPopFlagWidth() / 2, this.currentY + getPopOffset() + getPopFlagHeight());
        path.lineTo(centerX, this.currentY + getPopOffset());
        canvas.drawPath(path, this.rulerPaint);

        // The bubble top starts a sixth of the pointer height above the triangle's base, so the
        // two shapes overlap with no seam.
        RectF f = new RectF(startX, this.currentY + getPopOffset() + getPopFlagHeight() - getPopFlagHeight() / 6, startX + getPopWidth(), this.currentY + getPopOffset() + getPopHeight() + getPopFlagHeight() - getPopFlagHeight() / 6);
        canvas.drawRoundRect(f, getPopRadiu(), getPopRadiu(), this.rulerPaint);
        this.rulerPaint.setColor(Color.parseColor(getRulerColor()));
        // The half of the leftover height that remains once a line of text is taken from the
        // bubble height, used to center the label vertically.
        spaceHeight = (getPopHeight() - this.rulerPaint.getFontSpacing()) / 2;
        // Moves the cursor to the label's baseline by stepping back up from the bubble bottom by
        // the spacing and the descent.
        this.currentY += getPopOffset() + getPopHeight() + getPopFlagHeight() - spaceHeight - this.rulerPaint.descent();
        canvas.drawText(levelLabel, startX + (getPopWidth() - labelWidth) / 2, this.currentY, this.rulerPaint);
    }

    // Splits the view width into six colored segments separated by gaps
    private void computeSegmentBounds() {
        // The six weights sum to 1 and are scaled by 1 − 5 gaps, so segments plus gaps fill the
        // width exactly: at width 1000 and 0.009, 955 px of segments plus 45 px of gaps.
        float proportion = this.rectHeightPx / 425;
        float blankPercent = getBlankPercent();
        float percentages[] = new float[6];
        percentages[0] = (1.0f - getBlankPercent() * 5) * 0.074074075f;
        percentages[1] = (1.0f - getBlankPercent() * 5) * 0.11111111f;
        percentages[2] = (1.0f - getBlankPercent() * 5) * 0.25925925f;
        percentages[3] = (1.0f - getBlankPercent() * 5) * 0.18518518f;
        percentages[4] = (1.0f - getBlankPercent() * 5) * 0.18518518f;
        percentages[5] = (1.0f - getBlankPercent() * 5) * 0.18518518f;
        float widths[] = new float[6];

        for (int i = 0; i < 6; i++) {
            widths[i] = this.viewWidth * percentages[i];
        }

        this.segmentHeight = this.viewWidth * proportion;
        this.segmentGap = this.viewWidth * blankPercent;
        float cumulativeWidth = 0;

        // Each segment starts one gap after the previous one ends, giving seg0 0 to 70.74 and seg1
        // 79.74 to 185.85 at width 1000.
        for (int i = 0; i < 6; i++) {
            this.segmentBounds[2 * i] = cumulativeWidth;
            this.segmentBounds[2 * i + 1] = cumulativeWidth + widths[i];
            cumulativeWidth += widths[i] + this.segmentGap;
        }
    }

    /**
     * 加载资源
     */
    private void loadResources(Context context) {
        // Runs from both constructors and loads only the density, strings and bar colors; sizes
        // and paints wait for onMeasure, when the width is known.
        this.density = context.getResources().getDisplayMetrics().density;
        this.xCoordinateText = context.getString(R.string.xCoordinateText);
        this.bmiLabel = context.getString(R.string.bmiLabel);
        this.levelLabels[this.levelUnderweight] = context.getString(R.string.levelUnderweight);
        this.levelLabels[this.levelNormal] = context.getString(R.string.levelNormal);
        this.levelLabels[this.levelOverweight] = context.getString(R.string.levelOverweight);
        this.levelLabels[this.levelObese1] = context.getString(R.string.levelObese1);
        this.levelLabels[this.levelObese2] = context.getString(R.string.levelObese2);
        this.levelLabels[this.levelObese3] = context.getString(R.string.levelObese3);
        this.hintText = context.getString(R.string.hintText);
        this.barColors = BmiColors.getBarColors();
    }

    /**
     * Rebuilds every paint on each measure, so size and color setters called before the next
     * layout pass are applied.
     */
    private void initPaints() {
        this.currentY = 0;
        this.unitPaint = new Paint();
        this.unitPaint.setAntiAlias(true);
        this.unitPaint.setColor(Color.parseColor(getUnitTextColor()));
        this.unitPaint.setTextSize(getUnitTextSize());
        this.xCoordinatePaint = new Paint();
        this.xCoordinatePaint.setAntiAlias(true);
        this.xCoordinatePaint.setColor(Color.parseColor(getxCoordinateColor()));
        this.xCoordinatePaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.xCoordinatePaint.setTextSize(getxCoordinateSize());
        this.statePaint = new Paint();
        this.statePaint.setAntiAlias(true);
        this.statePaint.setTextSize(getStateTextSize());
        this.rulerPaint = new Paint();
        this.rulerPaint.setAntiAlias(true);
        this.rulerPaint.setTypeface(Typeface.DEFAULT_BOLD);//粗体字体对象
        this.rulerPaint.setColor(Color.parseColor(getRulerColor()));
        this.rulerPaint.setTextSize(getRulerValueTextSize());
        // Total height stacks the unit text line, the bar, the x-coordinate line and the state
        // line.
        this.viewHeight = this.unitPaint.getFontSpacing() - this.unitPaint.descent();
        float unitTextHeight = this.viewHeight + this.unitPaint.descent();
        this.viewHeight += this.unitPaint.descent() + this.segmentHeight;
        this.viewHeight += this.xCoordinatePaint.getFontSpacing();
        this.viewHeight += this.xCoordinatePaint.descent() + this.statePaint.getFontSpacing() + this.statePaint.descent();
        // Top room the ruler text needs; if it is taller than the unit text line, the difference
        // is added to the height and used as the starting cursor.
        float rulerOffSetLimit = this.getRulerOffsetHeight() + this.rulerPaint.descent() + this.rulerPaint.getFontSpacing() - this.rulerPaint.descent();

        // Reserve extra top space when the ruler text is taller than the unit text
        if (rulerOffSetLimit > unitTextHeight) {
            this.viewHeight += rulerOffSetLimit - unitTextHeight;
            this.currentY = rulerOffSetLimit - unitTextHeight;
        }

        // Saved so every onDraw restarts from the same top offset rather than the cursor left by
        // the last frame.
        this.baseOffset = this.currentY;
    }

    /**
     * Pointer height is a seventh of the space under the bar, and its width is 1.5 times that.
     */
    private float getPopFlagHeight() {
        return (this.viewHeight - this.segmentHeight) / 7;
    }

    private float getPopFlagWidth() {
        return getPopFlagHeight() * 1.5f;
    }

    /**
     * The bubble is 1.3 bar heights tall, and its corner radius is half of that, so its ends are
     * semicircles.
     */
    private float getPopHeight() {
        return segmentHeight * 1.3f;
    }

    private float getPopOffset() {
        return getPopFlagHeight() / 2f;
    }

    private float getPopRadiu() {
        return getPopHeight() / 2f;
    }

    private float getPopWidth() {
        String levelLabel = this.levelLabels[this.bmiLevel];
        // Adds 2.5 radii to the text width, giving 1.25 radii of padding on each side of the
        // label.
        return this.rulerPaint.measureText(levelLabel) + getPopRadiu() * 2.5f;
    }

    public float getBMIValue() {
        return this.bmiValue;
    }

    public float getBlankPercent() {
        return this.blankPercent;
    }

    public int getPopColor() {
        return this.popColor;
    }

    /**
     * 刻度颜色
     */
    public String getRulerColor() {
        // An empty or null color means "use the default"; the getter replaces it with the decoded
        // default the first time it is read.
        if (this.rulerColor == null || this.rulerColor.equals("")) {
            this.rulerColor = StringDecoder.decode("", "");
        }

        return this.rulerColor;
    }

    /**
     * 刻度线高度
     */
    public float getRulerOffsetHeight() {
        if (this.rulerOffsetHeight == 0) {
            this.rulerOffsetHeight = 2 * this.density;
        }

        return this.rulerOffsetHeight;
    }

    /**
     * 刻度下文字的大小
     */
    public float getRulerValueTextSize() {
        // Unlike the other size getters, this one stores an unscaled value and multiplies by
        // density on every read, so its setter takes density-independent units.
        if (this.rulerValueTextSize == 0) {
            this.rulerValueTextSize = 16;
        }

        return this.rulerValueTextSize * this.density;
    }

    public float getRulerWidth() {
        if (this.rulerWidth == 0) {
            this.rulerWidth = 4 * this.density;
        }

        return this.rulerWidth;
    }

    public float getStateTextSize() {
        if (this.stateTextSize == 0) {
            this.stateTextSize = 14 * this.density;
        }

        return this.stateTextSize;
    }

    public String getUnitTextColor() {
        if (this.unitTextColor == null || this.unitTextColor.equals("")) {
            this.unitTextColor = StringDecoder.decode("", "");
        }

        return this.unitTextColor;
    }

    public float getUnitTextSize() {
        if (this.unitTextSize == 0) {
            this.unitTextSize = 16 * this.density;
        }

        return this.unitTextSize;
    }

    public String getViewBackGroundColor() {
        if (this.viewBackGroundColor == null || this.viewBackGroundColor.equals("")) {
            this.viewBackGroundColor = StringDecoder.decode("", "");
        }

        return this.viewBackGroundColor;
    }

    public String getxCoordinateColor() {
        if (this.xCoordinateColor == null || this.xCoordinateColor.equals("")) {
            this.xCoordinateColor = StringDecoder.decode("", "");
        }

        return this.xCoordinateColor;
    }

    public float getxCoordinateSize() {
        if (this.xCoordinateSize == 0) {
            this.xCoordinateSize = 9 * this.density;
        }

        return this.xCoordinateSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint backPaint = new Paint();
        // Paints the background over the measured area before the bar and bubble.
        backPaint.setColor(Color.parseColor(getViewBackGroundColor()));
        canvas.drawRect(0, 0, this.viewWidth, this.viewHeight, backPaint);
        this.currentY = this.baseOffset;
        drawBars(canvas);
        drawPopup(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Falls back to the current width when measurement reports 0.
        this.viewWidth = this.getMeasuredWidth();

        if (this.viewWidth == 0) {
            this.viewWidth = this.getWidth();
        }

        // Must run before initPaints, which reads segmentHeight to compute viewHeight.
        computeSegmentBounds();
        initPaints();
        // Adds 1 px so truncating the float height never clips the last text line.
        setMeasuredDimension(this.viewWidth, (int) viewHeight + 1);
    }

    public void setBMIValue(double value) {
        // Rounds half up to two decimals for both the stored float and the display text.
        BigDecimal bmiBigDecimal = new BigDecimal(value);
        bmiBigDecimal = bmiBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        this.bmiValue = bmiBigDecimal.floatValue();
        this.bmiText = bmiBigDecimal.toPlainString();

        // The level comes from the unrounded value: 25 and 27 both give level 3 and 35 or more
        // gives level 5.
        if (value < this.bmiThresholds[1]) {
            this.bmiLevel = 0;
        } else if (value < this.bmiThresholds[2]) {
            this.bmiLevel = 1;
        } else if (value < this.bmiThresholds[3]) {
            this.bmiLevel = 2;
        } else if (value < this.bmiThresholds[4]) {
            this.bmiLevel = 3;
        } else if (value < this.bmiThresholds[5]) {
            this.bmiLevel = 4;
        } else {
            this.bmiLevel = 5;
        }

        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public void setBlankPercent(float blankPercent) {
        // Applied only at the next onMeasure, when computeSegmentBounds runs again.
        this.blankPercent = blankPercent;
    }

    public void setPopColor(int color) {
        // Stays 0 (transparent) until set, so the bubble and pointer are invisible unless a color
        // is given.
        this.popColor = color;
    }


    public void setRectHeightPx(float rectHeightPx) {
        // Like blankPercent, this changes the bar height only after the next measure.
        this.rectHeightPx = rectHeightPx;
    }

    public void setRulerColor(String rulerColor) {
        this.rulerColor = rulerColor;
    }

    public void setRulerOffsetHeight(float rulerOffsetHeight) {
        this.rulerOffsetHeight = rulerOffsetHeight;
    }

    public void setRulerValueTextSize(float rulerValueTextSize) {
        this.rulerValueTextSize = rulerValueTextSize;
    }

    public void setRulerWidth(float rulerWidth) {
        this.rulerWidth = rulerWidth;
    }

    public void setStateTextSize(float stateTextSize) {
        this.stateTextSize = stateTextSize;
    }

    public void setUnitTextColor(String unitTextColor) {
        this.unitTextColor = unitTextColor;
    }

    public void setUnitTextSize(float unitTextSize) {
        this.unitTextSize = unitTextSize;
    }

    public void setViewBackGroundColor(String viewBackGroundColor) {
        this.viewBackGroundColor = viewBackGroundColor;
    }

    public void setxCoordinateColor(String xCoordinateColor) {
        this.xCoordinateColor = xCoordinateColor;
    }

    public void setxCoordinateSize(float xCoordinateSize) {
        this.xCoordinateSize = xCoordinateSize;
    }
}
