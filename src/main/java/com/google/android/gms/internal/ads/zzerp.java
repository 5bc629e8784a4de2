/*
 * Provider that creates a zzern from a new zzavt, the shared zzbzn.zza executor, a Context from
 * its third provider and a null bytes argument. The third provider must be a zzcgj or the cast
 * fails.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzerp implements zzgwy {
    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;

    public zzerp(zzgxl store, zzgxl executor, zzgxl context) {
        this.zza = store;
        this.zzb = executor;
        this.zzc = context;
    }

    @Override
    public final Object zzb() {
        zzavt state = new zzavt();
        zzfuu executor = zzbzn.zza;
        zzgxg.zzb(executor);
        Context context = ((zzcgj) this.zzc).zza();
        return new zzern(state, executor, context, null);
    }
}
