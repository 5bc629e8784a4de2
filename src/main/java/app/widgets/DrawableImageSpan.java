/*
 * Replaces a text range with a square drawable as tall as the font's ascent-to-descent height,
 * then draws that range's text centered over it. getSize creates the drawable's bounds, so it must
 * run before draw.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableImageSpan extends ImageSpan {
    Rect bounds;
    Drawable drawable;
    int resId;

    public DrawableImageSpan(Context context, int resId2, int verticalMargin, float scale, int shift) {
        super(context, resId2);
        this.resId = resId2;
        this.drawable = context.getResources().getDrawable(resId2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence part = text.subSequence(start, end);
        int originalColor = paint.getColor();
        float originalSize = paint.getTextSize();
        int bAscent = paint.getFontMetricsInt().ascent;
        FontMetricsInt fmInt = paint.getFontMetricsInt();
        int textWidth = (int) Math.ceil((double) paint.measureText(part.toString()));
        int textHeight = fmInt.descent - fmInt.ascent;
        canvas.save();
        // y is the baseline and ascent is negative, so this moves the origin to the top of the
        // text line.
        canvas.translate(x, (float) (y + bAscent));
        this.drawable.setBounds(this.bounds);
        this.drawable.draw(canvas);
        // Horizontal offset that centers the text on the square; for example, a 40 px square and
        // 20 px of text give 10.
        float centerX = (this.bounds.right - textWidth) / 2.0f;
        float centerY = (this.bounds.bottom / 2.0f) + (textHeight / 2);
        // Moves down to mid-square plus half the text height, then up by the descent, so the
        // ascent-to-descent box is centered vertically on the square.
        canvas.translate(centerX, centerY - fmInt.descent);
        canvas.drawText(part.toString(), 0.0f, 0.0f, paint);
        paint.setColor(originalColor);
        paint.setTextSize(originalSize);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        FontMetricsInt metrics = paint.getFontMetricsInt();
        int drawableSize = metrics.descent - metrics.ascent;
        // The side equals descent minus ascent; for example, ascent -30 and descent 8 give a 38 px
        // square, and that width is the space the span occupies.
        this.bounds = new Rect(0, 0, drawableSize, drawableSize);
        return this.bounds.right;
    }
}
