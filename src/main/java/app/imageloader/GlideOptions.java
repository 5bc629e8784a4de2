package app.imageloader;

import java.io.InputStream;

import n2.g_2;
import n2.h_2;

public class GlideOptions {

    /**
     * Defaults to false; applyOptions sets it to true on every request it handles.
     */
    public static final g_2<Boolean> glideEnabledOption = g_2.f("com.google.android.decode.image.ZOE.Glide", false);

    /**
     * Null until setEncoder is called from GlideManager.init.
     */
    public static g_2<n2.d_2<InputStream>> encoderOption;

    public static void applyOptions(h_2 options) {
        if (options != null) {
            options.e(glideEnabledOption, true);
            if (GlideManager.getInstance().getStreamLoader() != null) {
                options.e(encoderOption, GlideManager.getInstance().getStreamLoader());
            }
        }
    }

    /**
     * Each call replaces the option object.
     */
    public static void setEncoder(n2.d_2<InputStream> loader) {
        encoderOption = g_2.f("com.dj.FLAG_OF_ENCODER_OPTION", loader);
    }
}
