/*
 * Replaces a span of text with a square drawable the height of the text line and draws the span's
 * text centered on top of it. getSize stores the square bounds, so it must run before draw, which
 * reads them.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IconImageSpan extends ImageSpan {
    int resId;
    Rect bounds;
    Drawable drawable;

    public IconImageSpan(Context context, int resourceId, int size, float density, int verticalAlignment) {
        super(context, resourceId);
        this.resId = resourceId;
        this.drawable = context.getResources().getDrawable(resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        CharSequence charSequence = text.subSequence(start, end);

        int oldColor = paint.getColor();
        float oldTextSize = paint.getTextSize();
        int fontHeight = paint.getFontMetricsInt().ascent;

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = (int) Math.ceil(paint.measureText(charSequence.toString()));
        int height = fm.descent - fm.ascent;
        canvas.save();

        // Adding the negative ascent moves the origin from the baseline up to the top of the text,
        // where the square is drawn.
        canvas.translate(x, y + fontHeight);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        // Centers the text in the square. With ascent -20, descent 5 and text width 15, the square
        // is 25px, x shifts by 5 and y by 12 + 12.5 - 5 = 19.5, which puts the baseline back on
        // the original line.
        canvas.translate((bounds.right - width)/2.0f, (height/2) + (bounds.bottom / 2.0f) - fm.descent);
        canvas.drawText(charSequence.toString(), 0, 0, paint);
        paint.setColor(oldColor);
        paint.setTextSize(oldTextSize);

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fontMetricsInt1 = paint.getFontMetricsInt();
        int textHeight1 = fontMetricsInt1.descent - fontMetricsInt1.ascent;
        bounds = new Rect(0, 0, textHeight1, textHeight1);
        // The font metrics argument is left unchanged, so the span does not alter line height.
        return bounds.right;
    }
}
