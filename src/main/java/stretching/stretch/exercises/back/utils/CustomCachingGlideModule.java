/*
 * Configures Glide to use half of the default memory cache and half of the default bitmap pool
 * computed for the device, so fewer images are cached and less memory is used. For example, a 20
 * MB default cache becomes 10 MB. No components are registered.
 */
package stretching.stretch.exercises.back.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CustomCachingGlideModule implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
    int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
    int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

    builder.setMemoryCache(new LruResourceCache((int) (0.5f * defaultMemoryCacheSize)));
    builder.setBitmapPool(new LruBitmapPool((int) (0.5f * defaultBitmapPoolSize)));
  }

  @Override public void registerComponents(Context context, Glide glide, Registry registry) {
    // nothing to do here
  }
}
