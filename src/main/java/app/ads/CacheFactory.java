/*
 * Zero-argument Kotlin lambda whose invoke builds an empty HashMap; AdGate passes it to
 * LazyKt.lazy, so it runs at most once.
 */
package app.ads;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheFactory extends Lambda<HashMap<String, Boolean>> implements Function0<HashMap<String, Boolean>> {

    public static final CacheFactory INSTANCE = new CacheFactory();

    CacheFactory() {
        super(0);
    }

    @Override
    public final HashMap<String, Boolean> invoke() {
        return new HashMap<>();
    }
}
