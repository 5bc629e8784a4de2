/*
 * Converts a Bitmap resource into compressed image bytes, by default JPEG at quality 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.engine.Resource;

public class BitmapEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        // 100 is the top of the 0–100 quality scale that Bitmap.compress accepts; PNG output
        // ignores it.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode,
                                        Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, byteArrayOutputStream);
        // The input resource is recycled right after compression, so callers must not use that
        // bitmap afterwards; the bytes live in a new BytesResource.
        toTranscode.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

}
