/*
 * Converts a Glide Drawable resource into bytes according to its type. A BitmapDrawable is wrapped
 * as a pooled BitmapResource and handed to the bitmap transcoder, a GifDrawable goes to the GIF
 * transcoder, and any other Drawable gives null. Both transcoders are supplied through the
 * constructor, so the output format depends on which ones the caller passes in.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool,
                                   ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
                                   ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode,
                                        Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // A new BitmapResource wraps the drawable's bitmap together with the pool, so the
            // bitmap transcoder receives a Resource<Bitmap> it can recycle.
            return bitmapTranscoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(toGifResource(toTranscode), options);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Resource<GifDrawable> toGifResource(
            Resource<Drawable> toTranscode) {
        // The cast is unchecked; only the instanceof test in transcode ensures that the contained
        // object is a GifDrawable.
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
