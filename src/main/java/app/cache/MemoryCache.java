/*
 * Keeps up to 20 Lottie compositions in memory by string key through one shared instance, evicting
 * the least recently used entry when full.
 */
package app.cache;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();

    private final LruCache<String, LottieComposition> cache;

    public static MemoryCache getInstance(){
        return instance;
    }

    MemoryCache() {
        cache = new LruCache<>(20);
    }


    public LottieComposition get(String key) {
        // Null keys are screened out because LruCache throws on them: get returns null and put
        // does nothing.
        if (key == null) {
            return null;
        }

        return cache.get(key);
    }

    public void put(String key, LottieComposition value) {
        if (key == null) {
            return;
        }

        cache.put(key, value);
    }
}
