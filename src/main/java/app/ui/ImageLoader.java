/*
 * Singleton that decodes a track's cover from the local file path stored as the item's link. It
 * returns null when there is no usable file.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import model.ContentItem;

/**
 * Cover pictures of the music tracks: a track's cover is read from the local file its link names,
 * if there is one.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private Context context;

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Keeps only the application context, so the static singleton does not hold on to an activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Bitmap loadBitmap(ContentItem item) {
        if (item == null || TextUtils.isEmpty(item.getLink())) {
            return null;
        }
        File file = new File(item.getLink());
        // A url or a directory fails isFile, so only existing regular files reach the decoder.
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
