/*
 * Signal source with the fixed value 45 from zza. Its zzb hands a new zzerm to the stored
 * executor's zzb and returns the future that call gives back.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzern implements zzepn {
    final zzavt zzc;
    final zzfuu zza;
    final Context zzb;

    public zzern(zzavt cacheState, zzfuu executor, Context context, byte[] bytes) {
        this.zzc = cacheState;
        this.zza = executor;
        this.zzb = context;
    }

    @Override
    public final int zza() {
        return 45;
    }

    @Override
    public final zzfut zzb() {
        return this.zza.zzb(new zzerm(this));
    }
}
