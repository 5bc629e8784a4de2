/*
 * Image span that draws its drawable vertically centred on the text's ascent-to-descent band
 * rather than on the baseline; the line's top and bottom are ignored.
 */
package app.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int fontTop = y + metrics.ascent;
        int fontBottom = y + metrics.descent;
        int center = (fontTop + fontBottom) / 2;
        int height = b.getBounds().bottom;
        // Bounds bottom serves as height: y 100, ascent -30, descent 8 and height 20 give centre
        // 89 and top 79.
        int drawableTop = center - height / 2;

        canvas.save();
        canvas.translate(x, drawableTop);
        b.draw(canvas);
        canvas.restore();
    }
}
