/*
 * True only for a bitmap that exists and has not been recycled.
 */
package app.util3;

import android.graphics.Bitmap;

public class BitmapValidator {

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
