/*
 * Image span that draws its drawable centred on the text line's vertical midpoint instead of
 * sitting on the baseline.
 */
package app.util3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Vertical center of the text line, relative to the baseline
        int textCenterY = (fontMetrics.descent + y + y + fontMetrics.ascent) / 2;
        // Treats bounds.bottom as the height, which holds when the bounds start at 0; with y=100,
        // ascent=-40, descent=10 and bottom=30 the midpoint is 85 and the image top is 70.
        int centerY = textCenterY - drawable.getBounds().bottom / 2;

        // Saving and restoring keeps the translation from shifting whatever is drawn afterwards.
        canvas.save();
        canvas.translate(x, centerY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
