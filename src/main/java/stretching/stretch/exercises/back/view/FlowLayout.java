/*
 * Lays out children in wrapping lines: rows when orientation is 0, columns otherwise. onMeasure
 * measures every visible child, works out where it goes and stores that top-left corner in the
 * child's FlowLayout.LayoutParams through setPosition. onLayout only reads those stored positions,
 * so it depends on a measure pass having run first. Spacing after a child and between lines comes
 * from the child's own params when set, and from the container's attribute values otherwise. When
 * the debug attribute is on, drawChild overlays spacing arrows and new-line markers on each child.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import styleable.AttrIds;

public class FlowLayout extends ViewGroup {
    /**
     * Container-wide spacing in pixels, used for any child whose params carry no spacing of its
     * own; readAttributes overwrites these defaults.
     */
    private int horizontalSpacing = 0;
    /**
     * Compared only against 0 in onMeasure and drawDebugLines; any non-zero value selects the
     * column branch.
     */
    private int orientation = 0;
    private boolean debugDraw = false;
    private int verticalSpacing = 0;

    /**
     * Per-child spacing overrides and a forced line break, plus the position onMeasure computes
     * and onLayout consumes.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int horizontalSpacing = NO_VALUE;
        private int verticalSpacing = NO_VALUE;
        private boolean forceNewLine = false;
        /**
         * Top-left corner in this layout's pixel space, padding included; written only through
         * setPosition during onMeasure.
         */
        private int positionX;
        private int positionY;
        /**
         * Sentinel for "not set"; readAttributes and the has* checks use the literal -1, which
         * matches it.
         */
        private static int NO_VALUE = -1;


        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.readAttributes(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Only the base width and height are carried over; spacing stays unset and forceNewLine
         * stays false.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * These static accessors return raw fields, including -1 for unset spacing;
         * FlowLayout.getHorizontalSpacing and getVerticalSpacing resolve the effective value.
         */
        static int getHorizontalSpacing(FlowLayout.LayoutParams params) {
            return params.horizontalSpacing;
        }

        static boolean isNewLine(FlowLayout.LayoutParams params) {
            return params.forceNewLine;
        }

        static int getVerticalSpacing(FlowLayout.LayoutParams params) {
            return params.verticalSpacing;
        }

        static int getX(FlowLayout.LayoutParams params) {
            return params.positionX;
        }

        static int getY(FlowLayout.LayoutParams params) {
            return params.positionY;
        }

        private void readAttributes(Context context, AttributeSet attrs) {
            // Indices are positions in AttrIds.FLOW_LAYOUT_PARAMS. A missing spacing yields -1, so
            // the has* methods report it as unset, and recycle runs in finally even if a getter
            // throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.FLOW_LAYOUT_PARAMS);

            try {
                this.horizontalSpacing = typedArray.getDimensionPixelSize(0, -1);
                this.verticalSpacing = typedArray.getDimensionPixelSize(2, -1);
                this.forceNewLine = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }

        }

        public boolean hasHorizontalSpacing() {
            return this.horizontalSpacing != -1;
        }

        public void setPosition(int x, int y) {
            this.positionX = x;
            this.positionY = y;
        }

        public boolean hasVerticalSpacing() {
            return this.verticalSpacing != -1;
        }
    }

    public FlowLayout(Context context) {
        super(context);
        this.horizontalSpacing = 0;
        this.verticalSpacing = 0;
        this.orientation = 0;
        this.debugDraw = false;
        // With null attributes, values come only from the theme or from the getters' defaults.
        this.readAttributes(context, (AttributeSet) null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.horizontalSpacing = 0;
        this.verticalSpacing = 0;
        this.orientation = 0;
        this.debugDraw = false;
        this.readAttributes(context, attrs);
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0F);
        return paint;
    }

    /**
     * Nothing is drawn unless the debug attribute was set; the three paints are rebuilt for each
     * child on each draw.
     */
    private void drawDebugLines(Canvas canvas, View child) {
        if (this.debugDraw) {
            Paint paramsPaint = this.createPaint(-256);
            Paint defaultPaint = this.createPaint(-16711936);
            Paint newLinePaint = this.createPaint(-65536);
            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
            // A positive per-child value draws with the params paint, else a positive container
            // value draws with the default paint: a line leaving the right edge at mid-height,
            // spacing pixels long, with two 4-pixel strokes forming an arrowhead.
            if (FlowLayout.LayoutParams.getHorizontalSpacing(lp) > 0) {
                final float cx = child.getRight();
                final float cy = (float) child.getTop() + (float) child.getHeight() / 2.0F;
                canvas.drawLine(cx, cy, (float) FlowLayout.LayoutParams.getHorizontalSpacing(lp) + cx, cy, paramsPaint);
                canvas.drawLine((float) FlowLayout.LayoutParams.getHorizontalSpacing(lp) + cx - 4.0F, cy - 4.0F, (float) FlowLayout.LayoutParams.getHorizontalSpacing(lp) + cx, cy, paramsPaint);
                canvas.drawLine((float) FlowLayout.LayoutParams.getHorizontalSpacing(lp) + cx - 4.0F, cy + 4.0F, (float) FlowLayout.LayoutParams.getHorizontalSpacing(lp) + cx, cy, paramsPaint);
            } else if (this.horizontalSpacing > 0) {
                final float cx = child.getRight();
                final float cy = (float) child.getTop() + (float) child.getHeight() / 2.0F;
                canvas.drawLine(cx, cy, (float) this.horizontalSpacing + cx, cy, defaultPaint);
                canvas.drawLine((float) this.horizontalSpacing + cx - 4.0F, cy - 4.0F, cx + (float) this.horizontalSpacing, cy, defaultPaint);
                canvas.drawLine((float) this.horizontalSpacing + cx - 4.0F, cy + 4.0F, cx + (float) this.horizontalSpacing, cy, defaultPaint);
            }

            // Same scheme downward from the bottom edge at mid-width, for the spacing to the next
            // line.
            if (FlowLayout.LayoutParams.getVerticalSpacing(lp) > 0) {
                final float cx = (float) child.getLeft() + (float) child.getWidth() / 2.0F;
                final float cy = child.getBottom();
                canvas.drawLine(cx, cy, cx, (float) FlowLayout.LayoutParams.getVerticalSpacing(lp) + cy, paramsPaint);
                canvas.drawLine(cx - 4.0F, (float) FlowLayout.LayoutParams.getVerticalSpacing(lp) + cy - 4.0F, cx, (float) FlowLayout.LayoutParams.getVerticalSpacing(lp) + cy, paramsPaint);
                canvas.drawLine(cx + 4.0F, (float) FlowLayout.LayoutParams.getVerticalSpacing(lp) + cy - 4.0F, cx, (float) FlowLayout.LayoutParams.getVerticalSpacing(lp) + cy, paramsPaint);
            } else if (this.verticalSpacing > 0) {
                final float cx = (float) child.getLeft() + (float) child.getWidth() / 2.0F;
                final float cy = child.getBottom();
                canvas.drawLine(cx, cy, cx, (float) this.verticalSpacing + cy, defaultPaint);
                canvas.drawLine(cx - 4.0F, (float) this.verticalSpacing + cy - 4.0F, cx, (float) this.verticalSpacing + cy, defaultPaint);
                canvas.drawLine(cx + 4.0F, (float) this.verticalSpacing + cy - 4.0F, cx, (float) this.verticalSpacing + cy, defaultPaint);
            }

            // Marks a forced break with a 12-pixel stroke: vertical across the left edge's
            // midpoint for rows, horizontal across the top edge's midpoint for columns.
            if (FlowLayout.LayoutParams.isNewLine(lp)) {
                float cx;
                float cy;
                float cx1;
                float cy1;
                if (this.orientation == 0) {
                    cx = child.getLeft();
                    cy = (float) child.getTop() + (float) child.getHeight() / 2.0F;
                    cx1 = cx;
                    cy1 = cy - 6.0F;
                    cy += 6.0F;
                } else {
                    cx = (float) child.getLeft() + (float) child.getWidth() / 2.0F;
                    cy1 = child.getTop();
                    cx1 = cx - 6.0F;
                    cx += 6.0F;
                    cy = cy1;
                }

                canvas.drawLine(cx1, cy1, cx, cy, newLinePaint);
            }

        }
    }

    /**
     * A child's explicit value, including 0, wins over the container's default.
     */
    private int getHorizontalSpacing(FlowLayout.LayoutParams params) {
        return params.hasHorizontalSpacing() ? FlowLayout.LayoutParams.getHorizontalSpacing(params) : this.horizontalSpacing;
    }

    private int getVerticalSpacing(FlowLayout.LayoutParams params) {
        if (params.hasVerticalSpacing()) {
            return FlowLayout.LayoutParams.getVerticalSpacing(params);
        }
        return this.verticalSpacing;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices are positions in AttrIds.FLOW_LAYOUT; absent spacing falls back to 0 and
        // orientation to rows.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.FLOW_LAYOUT);

        try {
            this.horizontalSpacing = typedArray.getDimensionPixelSize(10, 0);
            this.verticalSpacing = typedArray.getDimensionPixelSize(14, 0);
            this.orientation = typedArray.getInteger(13, 0);
            this.debugDraw = typedArray.getBoolean(1, false);
        } finally {
            typedArray.recycle();
        }

    }

    @Override
    protected FlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof FlowLayout.LayoutParams;
    }

    @Override
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        this.drawDebugLines(canvas, child);
        return result;
    }

    @Override
    protected FlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new FlowLayout.LayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int chLd = this.getChildCount();

        for (int i = 0; i < chLd; ++i) {
            View v = this.getChildAt(i);
            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) v.getLayoutParams();
            v.layout(FlowLayout.LayoutParams.getX(lp), FlowLayout.LayoutParams.getY(lp),
                    FlowLayout.LayoutParams.getX(lp) + v.getMeasuredWidth(), FlowLayout.LayoutParams.getY(lp) + v.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available space excludes padding; in columns mode the height limit becomes the line
        // limit below.
        int lineSizeLimit = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight() - this.getPaddingLeft();
        int heightSizeLimit = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        int lineMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Orientation 0 fills rows from left to right, any other value fills columns from top to bottom
        if (this.orientation != 0) {
            lineSizeLimit = heightSizeLimit;
            lineMode = heightMode;
        }

        int childCount = this.getChildCount();
        // Line length runs along a line and thickness across lines. maxLineLength is the longest
        // line and contentThickness the total thickness so far; prevLinesThickness is the offset
        // of the current line, and lineThicknessWithSpacing is the current line's thickness plus
        // its largest cross spacing.
        int maxLineLength = 0;
        int contentThickness = 0;
        int lineLength = 0;
        int lineThicknessWithSpacing = 0;
        int lineThickness = 0;
        int prevLinesThickness = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
                // Each child is measured against this layout's own specs minus padding, whatever
                // the orientation.
                child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), lp.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), lp.height));
                int childHorizontalSpacing = this.getHorizontalSpacing(lp);
                int childVerticalSpacing = this.getVerticalSpacing(lp);
                int childLength = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                int lineSpacing;
                int crossSpacing;
                int childThickness;
                if (this.orientation == 0) {
                    lineSpacing = childHorizontalSpacing;
                    crossSpacing = childVerticalSpacing;
                    childThickness = measuredHeight;
                } else {
                    lineSpacing = childVerticalSpacing;
                    crossSpacing = childHorizontalSpacing;
                    childThickness = childLength;
                    childLength = measuredHeight;
                }

                // childEnd is where this child ends on the line, without trailing spacing;
                // lineLength adds the child's own spacing so the next child starts after it.
                int childEnd = lineLength + childLength;
                lineLength = childEnd + lineSpacing;
                // A line wraps only on a forced break or when the line mode is not UNSPECIFIED (0)
                // and the child would overrun. With limit 100, spacing 10 and 40-pixel children:
                // ends are 40 and 90, then 140 overruns, so the third child starts a new line at
                // 0.
                if (FlowLayout.LayoutParams.isNewLine(lp) || (lineMode != 0 && childEnd > lineSizeLimit)) {
                    // The next line starts after the full thickness of the previous one, including
                    // its spacing; on the first child this adds 0, so a forced break there changes
                    // nothing.
                    prevLinesThickness += lineThicknessWithSpacing;
                    lineThicknessWithSpacing = childThickness + crossSpacing;
                    lineLength = lineSpacing + childLength;
                    lineThickness = childThickness;
                    childEnd = childLength;
                }

                lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + crossSpacing);
                lineThickness = Math.max(lineThickness, childThickness);
                int posX;
                int posY;
                if (this.orientation == 0) {
                    // The start is childEnd minus length: 0 for the first child on a line, and 50
                    // for the second in the example above.
                    posX = this.getPaddingLeft() + childEnd - childLength;
                    posY = this.getPaddingTop() + prevLinesThickness;
                } else {
                    posX = this.getPaddingLeft() + prevLinesThickness;
                    posY = this.getPaddingTop() + childEnd - measuredHeight;
                }

                lp.setPosition(posX, posY);
                // Trailing spacing never counts toward the measured length, because only childEnd
                // is tracked.
                maxLineLength = Math.max(maxLineLength, childEnd);
                // The last line adds its thickness without cross spacing, so no gap is reserved
                // after it.
                contentThickness = prevLinesThickness + lineThickness;
            }
        }

        int contentLength;
        int crossPaddingStart;
        int crossPaddingEnd;
        if (this.orientation == 0) {
            // Padding along the line direction is added to the longest line; cross padding goes
            // onto the thickness.
            contentLength = maxLineLength + (this.getPaddingLeft() + this.getPaddingRight());
            crossPaddingStart = this.getPaddingBottom();
            crossPaddingEnd = this.getPaddingTop();
        } else {
            contentLength = maxLineLength + (this.getPaddingBottom() + this.getPaddingTop());
            crossPaddingStart = this.getPaddingLeft();
            crossPaddingEnd = this.getPaddingRight();
        }

        int totalThickness = contentThickness + (crossPaddingStart + crossPaddingEnd);
        int resolvedWidth;
        int resolvedHeight;
        if (this.orientation == 0) {
            // resolveSize keeps the content size under AT_MOST or UNSPECIFIED only when it fits,
            // and uses the spec size under EXACTLY.
            resolvedWidth = ViewGroup.resolveSize(contentLength, widthMeasureSpec);
            resolvedHeight = ViewGroup.resolveSize(totalThickness, heightMeasureSpec);
        } else {
            resolvedWidth = ViewGroup.resolveSize(totalThickness, widthMeasureSpec);
            resolvedHeight = ViewGroup.resolveSize(contentLength, heightMeasureSpec);
        }

        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }
}
