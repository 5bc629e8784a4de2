/*
 * Glide GIF decoder that claims a stream only when the request's Options set glideEnabledOption to
 * TRUE and GlideManager has a GIF decoder, then passes the decode call to that decoder unchanged.
 */
package gifdecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;
import java.io.InputStream;

import app.imageloader.GlideManager;
import app.imageloader.GlideOptions;

/**
 * Decodes the app's own GIF streams (requests marked by GlideOptions) through GlideManager's GIF
 * decoder.
 */
public class GifDrawableDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Checking the decoder here lets decode call it without its own null test; when it is
        // missing Glide tries its other decoders instead.
        return Boolean.TRUE.equals(options.get(GlideOptions.glideEnabledOption))
                && GlideManager.getInstance().getGifDecoder() != null;
    }

    @Override
    public Resource<GifDrawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        return GlideManager.getInstance().getGifDecoder().decode(source, width, height, options);
    }
}
