/*
 * Writes an info-level message to Logcat under the ZOE_IMG_LOG tag.
 */
package app.imageloader;

import android.util.Log;

public class ImageLog {

    public static void i(String message) {
        Log.i("ZOE_IMG_LOG", message);
    }
}
