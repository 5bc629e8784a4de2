/*
 * Behaves exactly like Glide's StreamEncoder: the source stream is copied byte for byte into the
 * cache file, with buffers taken from the ArrayPool passed in.
 */
package encoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.StreamEncoder;

/**
 * The stream encoder GlideOptions hands to the app's requests; it writes streams as they are.
 */
public class InputStreamOptionEncoder extends StreamEncoder {

    public InputStreamOptionEncoder(ArrayPool arrayPool) {
        super(arrayPool);
    }
}
