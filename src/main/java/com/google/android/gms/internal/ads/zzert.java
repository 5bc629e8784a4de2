/*
 * Callable that blocks on two futures in order, first then second, and combines their string
 * results into a zzerv. If either future failed, call throws an ExecutionException.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class zzert implements Callable {

    public final zzfut zza;
    public final zzfut zzb;

    public zzert(zzfut first, zzfut second) {
        this.zza = first;
        this.zzb = second;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        Future first = this.zza;
        Future second = this.zzb;
        // Both results are cast to String, so a future holding any other type throws a
        // ClassCastException here.
        return new zzerv((String) first.get(), (String) second.get());
    }
}
