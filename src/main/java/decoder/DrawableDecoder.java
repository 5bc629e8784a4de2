/*
 * Glide decoder that turns an image InputStream into a Drawable, but only for requests whose
 * Options set glideEnabledOption to TRUE; other requests are left to Glide's other decoders.
 * Decoding is handed to the GlideManager singleton, and a null Drawable comes back as a null
 * resource.
 */
package decoder;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

import app.imageloader.GlideManager;
import app.imageloader.GlideOptions;

/**
 * Decodes the app's own image streams (requests marked by GlideOptions) into a Drawable through
 * GlideManager's bitmap decoder.
 */
public class DrawableDecoder implements ResourceDecoder<InputStream, Drawable> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Boolean.TRUE.equals makes a null option value count as not handled instead of throwing.
        return Boolean.TRUE.equals(options.get(GlideOptions.glideEnabledOption));
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        Drawable drawable = GlideManager.getInstance().decodeDrawable(source, width, height, options);
        return drawable == null ? null : new SimpleResource<>(drawable);
    }
}
