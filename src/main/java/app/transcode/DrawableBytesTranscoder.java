package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import m2.h_2;

import o2.v_2;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final p2.e_2 bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<z2.b_2, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(p2.e_2 bitmapPool,
                                   ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
                                   ResourceTranscoder<z2.b_2, byte[]> gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public v_2<byte[]> transcode(v_2<Drawable> toTranscode,
                                        h_2 options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(v2.e_2.e(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof z2.b_2) {
            return gifTranscoder.transcode(toGifResource(toTranscode), options);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static v_2<z2.b_2> toGifResource(
            v_2<Drawable> toTranscode) {
        return (v_2<z2.b_2>) (v_2) toTranscode;
    }
}
