/*
 * Holds the Glide request options that mark a request for the custom decoding path and carry the
 * stream encoder.
 */
package app.imageloader;

import java.io.InputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class GlideOptions {

    /**
     * Defaults to false in memory; applyOptions sets it to true on each request.
     */
    public static final Option<Boolean> glideEnabledOption = Option.memory("com.google.android.decode.image.ZOE.Glide", false);

    /**
     * Null until GlideManager.init() calls setEncoder.
     */
    public static Option<Encoder<InputStream>> encoderOption;

    public static void applyOptions(Options options) {
        if (options != null) {
            options.set(glideEnabledOption, true);
            if (GlideManager.getInstance().getStreamLoader() != null) {
                options.set(encoderOption, GlideManager.getInstance().getStreamLoader());
            }
        }
    }

    public static void setEncoder(Encoder<InputStream> loader) {
        // The StreamEncoder passed here becomes the option's default, while applyOptions stores
        // the stream loader as the value.
        encoderOption = Option.memory("com.dj.FLAG_OF_ENCODER_OPTION", loader);
    }
}
