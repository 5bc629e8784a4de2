/*
 * Lazily builds one process-wide manager around Glide that registers custom InputStream decoders
 * and an encoder, and keeps its own bitmap and GIF decoders for direct use. init() must run with a
 * non-null context before decodeDrawable(), getStreamLoader() or getGifDecoder() give anything but
 * null. It fetches Glide and its Registry, prepends the custom components, builds both decoders
 * from Glide's pools, and hands a StreamEncoder to GlideOptions. isNotInitialized() lets callers
 * check that state.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.StreamGifDecoder;

import decoder.DrawableDecoder;
import encoder.InputStreamEncoder;
import encoder.InputStreamOptionEncoder;
import gifdecoder.GifDrawableDecoder;

import java.io.IOException;
import java.io.InputStream;

public class GlideManager {
    private static GlideManager instance;

    private StreamBitmapDecoder bitmapDecoder;
    /**
     * Glide's Registry, read once in init() and used for its image header parsers.
     */
    private Registry requestManager;
    private Glide glide;
    private Resources resources;
    private Encoder<InputStream> streamLoader;
    private StreamGifDecoder gifDecoder;

    /**
     * Needs glide and requestManager already set, so it is only called from init() after they are
     * assigned; once built it does nothing.
     */
    private void initBitmapDecoder(Context context) {
        if (bitmapDecoder == null) {
            Resources resources = context.getResources();
            // Downsampling uses the display metrics to size decoded bitmaps and Glide's shared
            // pools to reuse memory.
            Downsampler downsampler = new Downsampler(requestManager.getImageHeaderParsers(), resources.getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool());
            bitmapDecoder = new StreamBitmapDecoder(downsampler, glide.getArrayPool());
        }
    }

    private void initGifDecoder(Context context) {
        if (gifDecoder == null) {
            ByteBufferGifDecoder gifDecoder = new ByteBufferGifDecoder(context, requestManager.getImageHeaderParsers(), glide.getBitmapPool(), glide.getArrayPool());
            // Wraps the byte-buffer GIF decoder so GIFs can be decoded from an InputStream.
            this.gifDecoder = new StreamGifDecoder(requestManager.getImageHeaderParsers(), gifDecoder, glide.getArrayPool());
        }
    }


    public static GlideManager getInstance() {
        // Locking on the class makes concurrent first calls share one instance.
        synchronized (GlideManager.class) {
            if (instance == null) {
                instance = new GlideManager();
            }
            return instance;
        }
    }

    public void init(Context context) {
        // A null context leaves the manager uninitialized.
        if (context == null) {
            return;
        }

        // Once both are set, later calls skip this block, so the custom components are prepended
        // to the registry only once.
        if (glide == null || requestManager == null) {
            glide = Glide.get(context);
            requestManager = glide.getRegistry();
            resources = context.getResources();
            // Register the custom InputStream decoders and encoder with Glide
            requestManager.prepend(InputStream.class, Drawable.class, new DrawableDecoder())
                    .prepend(InputStream.class, GifDrawable.class, new GifDrawableDecoder())
                    .prepend(InputStream.class, new InputStreamEncoder(glide.getArrayPool()));
            initBitmapDecoder(context);

            initGifDecoder(context);

            streamLoader = new InputStreamOptionEncoder(glide.getArrayPool());
            // GlideOptions needs this before applyOptions can attach the stream loader under
            // encoderOption.
            GlideOptions.setEncoder(new StreamEncoder(glide.getArrayPool()));
        }
    }

    public Drawable decodeDrawable(InputStream stream, int width, int height, Options options) {
        // Returns null when init() has not built the decoder, when decoding throws IOException, or
        // when the decoder gives no resource; width and height are the target size for
        // downsampling.
        if (bitmapDecoder != null) {
            try {
                Resource<Bitmap> bitmap = bitmapDecoder.decode(stream, width, height, options);
                if (bitmap != null) {
                    return new BitmapDrawable(resources, bitmap.get());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Encoder<InputStream> getStreamLoader() {
        return streamLoader;
    }

    public StreamGifDecoder getGifDecoder() {
        return gifDecoder;
    }

    public boolean isNotInitialized() {
        return glide == null || requestManager == null;
    }
}
