/*
 * Glide StreamEncoder subclass that copies a source InputStream into the disk-cache file
 * unchanged, using buffers from the given ArrayPool.
 */
package encoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.StreamEncoder;

/**
 * Writes image streams to Glide's disk cache as they are.
 */
public class InputStreamEncoder extends StreamEncoder {

    public InputStreamEncoder(ArrayPool arrayPool) {
        super(arrayPool);
    }
}
