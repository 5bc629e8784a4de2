package app.cache;

import o.e_2;

import v1.d_2;

public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();

    private final e_2<String, d_2> cache;

    public static MemoryCache getInstance(){
        return instance;
    }

    MemoryCache() {
        cache = new e_2<>(20);
    }


    public d_2 get(String key) {
        if (key == null) {
            return null;
        }

        return cache.c(key);
    }

    public void put(String key, d_2 value) {
        if (key == null) {
            return;
        }

        cache.d(key, value);
    }
}
