package stretching.stretch.exercises.back.utils;

import android.content.Context;

import c3.b_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import p2.k_2;

import q2.a_2;

/**
 * Shrinks Glide's computed default memory cache and bitmap pool to half.
 */
public class CustomCachingGlideModule implements b_2 {

  @Override public void a(Context context, GlideBuilder builder) {
    MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).a();
    int defaultMemoryCacheSize = calculator.d();
    int defaultBitmapPoolSize = calculator.b();

    // The int cast truncates, so 10,000,001 bytes becomes 5,000,000.
    builder.c(new a_2((int) (0.5f * defaultMemoryCacheSize)));
    builder.b(new k_2((int) (0.5f * defaultBitmapPoolSize)));
  }

  @Override public void b(Context context, Glide glide, Registry registry) {
    // nothing to do here
  }
}
