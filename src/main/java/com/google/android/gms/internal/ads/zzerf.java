/*
 * Provider that builds a zzerd from several parts: a string from its first provider, a fresh
 * zzavh, cache settings from the third provider, a scheduled executor from the fourth and the
 * shared zzbzn.zza executor. The static zza builds the same object directly from arguments the
 * caller supplies.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

public final class zzerf implements zzgwy {
    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;
    private final zzgxl zzd;
    private final zzgxl zze;

    public zzerf(zzgxl source, zzgxl response, zzgxl buffer, zzgxl executor, zzgxl thread) {
        this.zza = source;
        this.zzb = response;
        this.zzc = buffer;
        this.zzd = executor;
        this.zze = thread;
    }

    public static zzerd zza(String string, zzavh tokenHolder, zzbyj cacheSettings, ScheduledExecutorService scheduledExecutorService, zzfuu taskExecutor) {
        return new zzerd(string, tokenHolder, cacheSettings, scheduledExecutorService, taskExecutor, null);
    }

    @Override
    public final Object zzb() {
        // The first provider is cast to the concrete zzesi type, so wiring in any other provider
        // type fails here with a ClassCastException.
        String string = ((zzesi) this.zza).zza();
        zzavh tokenHolder = new zzavh();
        zzbyj cacheSettings = (zzbyj) this.zzc.zzb();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.zzd.zzb();
        zzfuu executor = zzbzn.zza;
        zzgxg.zzb(executor);
        return new zzerd(string, tokenHolder, cacheSettings, scheduledExecutorService, executor, null);
    }
}
