/*
 * Turns an image url into a Glide request, sending it through ImageLoader.load when
 * ExploreUtils.stripEncryptionPrefix leaves a non-empty path.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.imageloader.ImageLoader;

public class ImageLoadHelper {

    public static RequestBuilder<Drawable> loadImage(Context context, String url) {
        String strippedUrl = ExploreUtils.stripEncryptionPrefix(url);
        // An empty result falls back to plain Glide with the untouched url, so the GlideOptions
        // flags are not applied.
        if (TextUtils.isEmpty(strippedUrl)) {
            return Glide.with(context).load(url);
        }

        if (Drawables.isFullPath(strippedUrl)) {
            return ImageLoader.load(context, strippedUrl);
        }

        // Paths that Drawables.isFullPath rejects are expanded with Drawables.toFullPath first.
        String realUrl = Drawables.toFullPath(strippedUrl);

        return ImageLoader.load(context, realUrl);
    }
}
