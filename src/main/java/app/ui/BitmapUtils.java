/*
 * Bitmap helpers for blurring, circular cropping and resizing. The blur runs a stack blur as a
 * horizontal sliding-window pass into per-channel arrays, then a vertical pass over those arrays
 * back into the pixel buffer. Every public method returns null for a null source.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.lang.reflect.Array;

public class BitmapUtils {
    /**
     * The radius is fixed at 50. On any Exception, including a failed copy, the unblurred source
     * is returned instead.
     */
    public static Bitmap blur(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        try {
            return stackBlur(srcBitmap, 50);
        } catch (Exception e) {
            e.printStackTrace();
            return srcBitmap;
        }
    }

    // Stack blur applied to a mutable copy: a horizontal pass followed by a vertical pass.
    private static Bitmap stackBlur(Bitmap sentBitmap, int radius) {
        // The copy is mutable so that setPixels can write into it at the end. The caller's bitmap
        // is never written.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // This is unreachable from blur, which passes 50. A radius below 1 gives null rather than
        // the copy.
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window size: for radius 50, div is 101 pixels.
        int div = (radius * 2) + 1;
        int[] r2 = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum equals radius+1, and divsum2 is the sum of the triangular weights r1-|i| over the
        // window. For radius 50 that is 51 + 2*(1+…+50) = 2601 = 51².
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        // Division lookup table. The largest weighted sum is 255*2601, so indices stay below
        // 256*2601, and dv[sum] yields the averaged channel 0–255. For example, dv[260100] = 100.
        int[] dv = new int[256 * divsum2];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / divsum2;
        }
        // A ring buffer of div entries, each holding the R, G and B of one pixel in the current
        // window.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, div, 3);
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int boutsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int binsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            // Primes the window for this row, centred on x = 0.
            int i2 = -radius;
            while (i2 <= radius) {
                // Offsets outside the row clamp to its edges, so i2 = -3 reads column 0.
                int p = pix[Math.min(wm, Math.max(i2, 0)) + yi];
                int[] sir = stack[i2 + radius];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                // The weight peaks at r1 for the centre pixel and falls to 1 at either end of the
                // window.
                int rbs = r1 - Math.abs(i2);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // Pixels right of the centre go into the in-sums, because their weight grows as
                // the window slides right. The centre and the left pixels go into the out-sums,
                // whose weight shrinks.
                if (i2 > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                i2++;
            }
            int stackpointer2 = radius;
            int x = 0;
            int ginsum2 = ginsum;
            while (x < w) {
                r2[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Moving one step right lowers every centre-and-left pixel's weight by one, which
                // is the same as subtracting the out-sums.
                int rsum2 = rsum - routsum;
                int gsum2 = gsum - goutsum;
                int bsum2 = bsum - boutsum;
                // stackstart % div is the oldest slot, the pixel leaving the window. Its channels
                // are removed from the out-sums, and the slot is reused for the entering pixel.
                int stackstart = (stackpointer2 - radius) + div;
                int[] sir2 = stack[stackstart % div];
                routsum -= sir2[0];
                goutsum -= sir2[1];
                boutsum -= sir2[2];
                // vmin depends only on x, so it is filled on the first row and reused for every
                // later row. The right edge clamps to wm.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p2 = pix[yw + vmin[x]];
                sir2[0] = (p2 & 16711680) >> 16;
                sir2[1] = (65280 & p2) >> 8;
                sir2[2] = p2 & 255;
                int rinsum2 = rinsum + sir2[0];
                int ginsum3 = ginsum2 + sir2[1];
                int binsum2 = binsum + sir2[2];
                // Adding the in-sums gives every right-side pixel one more unit of weight. The
                // entering pixel lands at the far end with weight 1.
                rsum = rsum2 + rinsum2;
                gsum = gsum2 + ginsum3;
                bsum = bsum2 + binsum2;
                // The pixel that becomes the new centre moves from the in-sums to the out-sums.
                int stackpointer3 = (stackpointer2 + 1) % div;
                int[] sir3 = stack[stackpointer3 % div];
                routsum += sir3[0];
                goutsum += sir3[1];
                boutsum += sir3[2];
                rinsum = rinsum2 - sir3[0];
                ginsum2 = ginsum3 - sir3[1];
                binsum = binsum2 - sir3[2];
                yi++;
                x++;
                stackpointer2 = stackpointer3;
            }
            yw += w;
        }
        // Vertical pass over the horizontal results. Here bsum3, gsum3 and binsum5 hold the red,
        // green and blue weighted sums, and rinsum4, goutsum2 and binsum4 hold the out-sums.
        int x2 = 0;
        while (x2 < w) {
            int rinsum3 = 0;
            int ginsum4 = 0;
            int binsum3 = 0;
            int rinsum4 = 0;
            int binsum4 = 0;
            int goutsum2 = 0;
            int binsum5 = 0;
            int gsum3 = 0;
            int bsum3 = 0;
            // gsum4 is a row offset, not a sum. It starts radius rows above the top, and
            // Math.max(0, gsum4) clamps it to row 0.
            int gsum4 = -radius * w;
            for (int i3 = -radius; i3 <= radius; i3++) {
                int yi2 = Math.max(0, gsum4) + x2;
                int[] sir4 = stack[i3 + radius];
                sir4[0] = r2[yi2];
                sir4[1] = g[yi2];
                sir4[2] = b[yi2];
                int rbs2 = r1 - Math.abs(i3);
                bsum3 += r2[yi2] * rbs2;
                gsum3 += g[yi2] * rbs2;
                binsum5 += b[yi2] * rbs2;
                if (i3 > 0) {
                    rinsum3 += sir4[0];
                    ginsum4 += sir4[1];
                    binsum3 += sir4[2];
                } else {
                    rinsum4 += sir4[0];
                    goutsum2 += sir4[1];
                    binsum4 += sir4[2];
                }
                // The offset stops advancing at the last row. With h = 3 (hm = 2), offsets from i3
                // = 2 onward stay at 2*w, so the window repeats the bottom row.
                if (i3 < hm) {
                    gsum4 += w;
                }
            }
            int stackpointer4 = radius;
            int y2 = 0;
            int ginsum7 = x2;
            while (y2 < h) {
                // The top alpha byte of the original pixel is kept, and only RGB is replaced with
                // the averaged values.
                pix[ginsum7] = (pix[ginsum7] & (-16777216)) | (dv[bsum3] << 16) | (dv[gsum3] << 8) | dv[binsum5];
                int bsum4 = bsum3 - rinsum4;
                int gsum5 = gsum3 - goutsum2;
                int boutsum3 = binsum5 - binsum4;
                int stackstart2 = (stackpointer4 - radius) + div;
                int[] sir5 = stack[stackstart2 % div];
                int routsum3 = rinsum4 - sir5[0];
                int boutsum4 = goutsum2 - sir5[1];
                int goutsum3 = binsum4 - sir5[2];
                if (x2 == 0) {
                    // vmin is reused, now as the row offset of y + r1 clamped to the last row. It
                    // is computed during the first column and shared by all columns.
                    vmin[y2] = Math.min(y2 + r1, hm) * w;
                }
                int p3 = x2 + vmin[y2];
                sir5[0] = r2[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                int rinsum5 = rinsum3 + sir5[0];
                int ginsum8 = ginsum4 + sir5[1];
                int binsum6 = binsum3 + sir5[2];
                bsum3 = bsum4 + rinsum5;
                gsum3 = gsum5 + ginsum8;
                binsum5 = boutsum3 + binsum6;
                stackpointer4 = (stackpointer4 + 1) % div;
                int[] sir6 = stack[stackpointer4];
                rinsum4 = routsum3 + sir6[0];
                goutsum2 = boutsum4 + sir6[1];
                binsum4 = goutsum3 + sir6[2];
                rinsum3 = rinsum5 - sir6[0];
                ginsum4 = ginsum8 - sir6[1];
                binsum3 = binsum6 - sir6[2];
                ginsum7 += w;
                y2++;
            }
            x2++;
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * The output square's side is the shorter source side.
     */
    public static Bitmap toCircle(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        int diameter = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so everything outside it
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the source on the square, cropping the longer side equally. For
        // example, a 200x100 source is drawn at x = -50.
        canvas.drawBitmap(srcBitmap, (diameter - srcBitmap.getWidth()) / 2f, (diameter - srcBitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap scale(Bitmap srcBitmap, int width, int height) {
        if (srcBitmap == null) {
            return null;
        }
        // When the size already matches, the same instance is returned, so the result may be the
        // input itself rather than a new bitmap.
        if (srcBitmap.getWidth() == width && srcBitmap.getHeight() == height) {
            return srcBitmap;
        }
        return Bitmap.createScaledBitmap(srcBitmap, width, height, true);
    }
}
