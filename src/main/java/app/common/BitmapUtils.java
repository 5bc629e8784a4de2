/*
 * True only for a non-null bitmap that has not been recycled.
 */
package app.common;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static boolean isValid(Bitmap bitmap) {
        return (bitmap != null) && (!bitmap.isRecycled());
    }
}
