package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import m2.h_2;

import o2.v_2;

public class BitmapEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public v_2<byte[]> transcode(v_2<Bitmap> toTranscode,
                                        h_2 options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, byteArrayOutputStream);
        toTranscode.a();
        return new w2.b_2(byteArrayOutputStream.toByteArray());
    }

}
