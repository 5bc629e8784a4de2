/*
 * Callable that, each time it runs, produces a zzero around a new, empty JSONObject.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class zzerm implements Callable {
    public final zzern zza;

    public zzerm(zzern cacheState) {
        this.zza = cacheState;
    }

    @Override
    public final Object call() {
        return new zzero(new JSONObject());
    }
}
