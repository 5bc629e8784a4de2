/*
 * Draws a square countdown ring: a background track, a progress arc whose length follows the
 * elapsed milliseconds, small marker dots, and the current count centred in the ring. onDraw picks
 * one of two mirrored layouts from progressDirection. Each draw method ends by calling
 * updateProgress, so a frame paints the angle computed at the end of the previous frame. setSpeed
 * fixes the degrees swept per millisecond. A CountListener, when set, supplies the number shown on
 * each frame, and only the elapsed milliseconds are kept across instance-state save and restore.
 */
package com.cylalor.workoutprocesslib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.fonts.FontLoader;

import res.ColorRes;

public class CountDownView extends View {

    public interface CountdownEndListener {

    }

    public interface CountListener {
        int getCount();
    }

    private Paint paint = null;
    /**
     * Current arc sweep in degrees, zero or negative; updateProgress recomputes it and forces -360
     * once the shown text is "0".
     */
    private float progressAngle;
    /**
     * Side of the square view in pixels, defaulting to screen width / 3.5 (a 1080 px screen gives
     * 308); onMeasure uses it for both dimensions.
     */
    private int width = (int) (getResources().getDisplayMetrics().widthPixels / 3.5f);
    private SweepGradient progressGradient;
    /**
     * Reused every frame to centre and rotate progressGradient, so drawing allocates no new
     * matrices.
     */
    private Matrix gradientMatrix, rotateMatrix;
    private String text = "";
    private float textSize;
    private int color = getResources().getColor(ColorRes.countdownProgress);
    private int textColor = getResources().getColor(ColorRes.countdownText);
    private int bgColor = getResources().getColor(ColorRes.countdownBackground);
    /**
     * Density-scaled sizes: dot centres sit 5dp in from the edge, the moving dot has a 4dp radius,
     * and 1.2 × dotRadius also insets the ring's bounding rect.
     */
    private float density, dotInset, dotRadius;
    private int speed;
    private float degreesPerUnit;
    private CountListener countListener;
    /**
     * Nonzero makes the progress arc use the progressGradient shader instead of the flat color.
     */
    private int gradientEnabled;
    private int fontId;
    private Typeface textTypeface;
    private boolean showText = true;
    private boolean showUnit = false;
    private boolean showProgressDot = true;
    /**
     * When false, updateProgress leaves progressAngle unchanged, so the arc stays put while the
     * text still redraws.
     */
    public boolean updateEnabled = true;
    private CountdownEndListener onCountdownEndListener;
    /**
     * Zero means the text size is derived from width instead.
     */
    private float customTextSize;

    /**
     * Elapsed time that drives the arc; it is the only value written to and read from the saved
     * instance state.
     */
    private long passedMillisecond;
    /**
     * 1 selects drawForward; any other value, including the default 0, selects drawBackward.
     */
    private int progressDirection = 0;
    /**
     * Zero means the first draw replaces it with 2dp.
     */
    private float progressLineWidth;

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.dotInset = this.density * 5;
        dotRadius = this.density * 4;
        paint = new Paint();
        gradientMatrix = new Matrix();
        rotateMatrix = new Matrix();
        paint.setAntiAlias(true);
    }

    public void setCountChangeListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public void setTextColor(int mTextColor) {
        this.textColor = mTextColor;
    }

    public void setFontId(int mFontId) {
        this.fontId = mFontId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        // A full circle takes speed × 1000 − 1 ms. For example, speed 10 gives 360 / 9999 ≈ 0.036
        // degrees per ms, so 5000 ms elapsed draws about −180 degrees.
        this.degreesPerUnit = 360f / (speed * 1000 - 1);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public void setShowProgressDot(boolean showDot) {
        this.showProgressDot = showDot;
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /**
     * Text of three or more characters is drawn at two thirds of this size.
     */
    public void setTextSize(float textSize) {
        this.customTextSize = textSize;
    }

    public void setProgressDirection(int progressDirection) {
        this.progressDirection = progressDirection;
    }

    public void setProgressLineWidth(float progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
    }

    private void drawForward(Canvas canvas) {
        if (progressLineWidth == 0f) {
            progressLineWidth = density * 2f;
        }
        paint.setStrokeWidth(progressLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        // The background arc covers the part of the ring the progress arc has not reached: it
        // starts at progressAngle − 90 and sweeps −progressAngle − 356, or − 360 without the dot.
        // For progressAngle −90 it starts at −180 and sweeps −266.
        canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f), progressAngle - 90, -progressAngle - (showProgressDot ? 356 : 360), false, paint);

        paint.setStyle(Paint.Style.FILL);
        // small dot at 4 degrees (in radians)
        canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin(0.06981317007977318)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos(0.06981317007977318)), density * 1, paint);

        paint.setStyle(Paint.Style.STROKE);
        if (this.gradientEnabled != 0) {
            // The concat applies the 270-degree rotation first, then moves the origin to the ring
            // centre. This puts the sweep gradient's start at 12 o'clock, where the progress arc
            // begins.
            gradientMatrix.setTranslate(width / 2, width / 2);
            rotateMatrix.setRotate(270, 0, 0);
            gradientMatrix.setConcat(gradientMatrix, rotateMatrix);
            progressGradient.setLocalMatrix(gradientMatrix);
            paint.setShader(progressGradient);
        } else {
            paint.setColor(color);
        }
        // In Canvas angles, 270 is 12 o'clock; the negative sweep runs counterclockwise. With the
        // dot, progressAngle −90 draws from 266 to 177 instead of 270 to 180.
        canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f), showProgressDot ? 266 : 270, showProgressDot ? progressAngle + 1 : progressAngle, false, paint);
        // Clears the shader so the dots and text drawn next are not painted with the gradient.
        paint.setShader(null);

        if (showProgressDot) {
            paint.setStyle(Paint.Style.FILL);
            // small dot at 356 degrees (in radians)
            canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin(6.213372137099814)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos(6.213372137099814)), density * 1, paint);

            paint.setStrokeWidth(0f);
            // Positions the moving dot with x = c + r·sin, y = c − r·cos, where r = width/2 −
            // dotInset. Angle 0 is 12 o'clock and the negative progressAngle moves it
            // counterclockwise. Zero stroke width leaves only the filled dotRadius circle.
            canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin(progressAngle * Math.PI / 180)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos(progressAngle * Math.PI / 180)), dotRadius, paint);
        }

        if (showText) {
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            // Without a listener, text keeps its last value, such as the one set by
            // onRestoreInstanceState.
            if (countListener != null) {
                text = String.valueOf(countListener.getCount());
            }
            paint.setColor(textColor);
            if (null != textTypeface)
                paint.setTypeface(textTypeface);
            if (customTextSize == 0f) {
                // The trimmed length picks the size. With width 300, "12" is drawn at 150 and
                // "120" at 120; with customTextSize 60, the sizes are 60 and 40.
                textSize = text.trim().length() < 3 ? width / 2f : width / 5f * 2;
            } else {
                textSize = text.trim().length() < 3 ? customTextSize : customTextSize / 3f * 2;
            }
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Measured before any fontId typeface is applied, so the unit mark is placed using the
            // previous typeface's width.
            float textWidth = paint.measureText(text);
            //再把baseline换成弧形中心y，
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Centres the glyph box on the ring centre. With width 300, top −110 and bottom 30,
            // the baseline is 150 + 40 = 190.
            float baseline = width / 2f - (fontMetrics.bottom + fontMetrics.top) / 2;
            // The paint is shared, so this typeface and fake bold stay set for later draws and
            // frames.
            if (fontId != 0) {
                Typeface typeface = FontLoader.getFont(getContext(), fontId);
                paint.setTypeface(typeface);
                paint.setFakeBoldText(true);
            }
            //绘制居中的time,text
            canvas.drawText(text, width / 2f, baseline, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                // The mark is centre-aligned at the number's right edge, with its baseline on the
                // ring centre, at 70% of the text size.
                canvas.drawText("\"", width / 2f + textWidth / 2f, width / 2f, paint);
            }
        }
        // The new angle is only seen on the next onDraw, so callers must invalidate again to
        // animate.
        updateProgress();
    }

    /**
     * Mirror of drawForward. The track starts at −86 and sweeps 352, or 360 without the dot. The
     * progress arc starts at 274 (270 without the dot) and sweeps −progressAngle clockwise, plus 9
     * degrees when the dot is shown; for example, −90 sweeps 99 from 274.
     */
    private void drawBackward(Canvas canvas) {
        if (progressLineWidth == 0f) {
            progressLineWidth = density * 2f;
        }
        paint.setStrokeWidth(progressLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f), -86, (showProgressDot ? 352 : 360), false, paint);

        paint.setStyle(Paint.Style.FILL);
        // small dot at -4 degrees (in radians)
        canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin(-0.06981317007977318)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos(-0.06981317007977318)), density * 1, paint);

        paint.setStyle(Paint.Style.STROKE);
        if (this.gradientEnabled != 0) {
            gradientMatrix.setTranslate(width / 2, width / 2);
            rotateMatrix.setRotate(270, 0, 0);
            gradientMatrix.setConcat(gradientMatrix, rotateMatrix);
            progressGradient.setLocalMatrix(gradientMatrix);
            paint.setShader(progressGradient);
        } else {
            paint.setColor(color);
        }
        canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f), showProgressDot ? 274 : 270, showProgressDot ? -progressAngle - 9 : -progressAngle, false, paint);
        paint.setShader(null);

        if (showProgressDot) {
            paint.setStyle(Paint.Style.FILL);
            // small dot at 364 degrees (in radians)
            canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin(6.3529984772593595)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos(6.3529984772593595)), density * 1, paint);

            paint.setStrokeWidth(0f);
            // The dot sits at 356 − progressAngle degrees from 12 o'clock. For −90 that is 446,
            // i.e. 86 degrees clockwise.
            canvas.drawCircle((float) ((width / 2) + (width / 2 - dotInset) * Math.sin((356 - progressAngle) * Math.PI / 180)), (float) ((width / 2) - (width / 2 - dotInset) * Math.cos((356 - progressAngle) * Math.PI / 180)), dotRadius, paint);
        }

        if (showText) {
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            if (countListener != null) {
                text = String.valueOf(countListener.getCount());
            }
            paint.setColor(textColor);
            if (null != textTypeface) {
                paint.setTypeface(textTypeface);
            }
            // Same sizing rule as drawForward.
            if (customTextSize == 0f) {
                textSize = text.trim().length() < 3 ? width / 2f : width / 5f * 2;
            } else {
                textSize = text.trim().length() < 3 ? customTextSize : customTextSize / 3f * 2;
            }
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float textWidth = paint.measureText(text);
            //再把baseline换成弧形中心y，
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float baseline = width / 2f - (fontMetrics.bottom + fontMetrics.top) / 2;
            if (fontId != 0) {
                Typeface typeface = FontLoader.getFont(getContext(), fontId);
                paint.setTypeface(typeface);
                paint.setFakeBoldText(true);
            }
            //绘制居中的time,text
            canvas.drawText(text, width / 2f, baseline, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                canvas.drawText("\"", width / 2f + textWidth / 2f, width / 2f, paint);
            }
        }
        updateProgress();
    }

    /**
     * A text of exactly "0" forces a full −360 ring whatever the elapsed time; otherwise the angle
     * is −passedMillisecond × degreesPerUnit.
     */
    private void updateProgress() {
        if (!updateEnabled) {
            return;
        }
        if (text.equals("0")) {
            progressAngle = -360f;
        } else {
            progressAngle = -passedMillisecond * degreesPerUnit;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDirection == 1) {
            drawForward(canvas);
        } else {
            drawBackward(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports a width × width square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putLong("passed_millisecond", this.passedMillisecond);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds for state produced by onSaveInstanceState above.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super");
        this.passedMillisecond = bundle.getLong("passed_millisecond");
        // Remaining whole seconds plus one, using long integer division. Speed 10 with 2500 ms
        // passed gives 7500 / 1000 + 1 = "8". speed must already be set for this to be meaningful.
        this.text = String.valueOf((this.speed * 1000 - this.passedMillisecond) / 1000 + 1);
        // Recomputes the angle from the restored time so the next draw shows it before any new
        // tick.
        updateProgress();
        invalidate();
        super.onRestoreInstanceState(superData);
    }
}
