/*
 * Provider that builds a zzese from a new zzbrg, the ScheduledExecutorService from its second
 * provider and the Context from its third, plus a null bytes argument. The third provider must be
 * a zzcgj, and the second must yield a ScheduledExecutorService, or the casts fail.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class zzesg implements zzgwy {
    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;

    public zzesg(zzgxl bundle, zzgxl executor, zzgxl context) {
        this.zza = bundle;
        this.zzb = executor;
        this.zzc = context;
    }

    @Override
    public final Object zzb() {
        zzbrg holder = new zzbrg();
        ScheduledExecutorService scheduled = (ScheduledExecutorService) this.zzb.zzb();
        Context context = ((zzcgj) this.zzc).zza();
        return new zzese(holder, scheduled, context, null);
    }
}
