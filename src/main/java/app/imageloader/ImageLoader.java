/*
 * Sets up GlideManager with the application context and builds Glide requests carrying the
 * GlideOptions flags. Callers should run init() from the Application, and load() enforces this in
 * debuggable builds.
 */
package app.imageloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    public static void init(Context context) {
        // The application context keeps the singleton from holding an Activity.
        GlideManager.getInstance().init(context.getApplicationContext());
    }

    public static RequestBuilder<Drawable> load(Context context, String path) {
        // Debuggable builds require init() to have been called from the Application
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            if (GlideManager.getInstance().isNotInitialized()) {
                throw new RuntimeException("please init in application first");
            }
        }
        // In non-debuggable builds this initializes on first use; once initialized it changes
        // nothing.
        GlideManager.getInstance().init(context.getApplicationContext());
        RequestBuilder<Drawable> request = Glide.with(context).load(path);
        // Options go onto this request's own options, so each request from load() carries them.
        GlideOptions.applyOptions(request.getOptions());
        return request;
    }
}
