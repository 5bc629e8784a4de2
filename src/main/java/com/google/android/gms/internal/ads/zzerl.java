/*
 * Provider that assembles a zzerj from a fresh zzbya, an int from the second provider, the
 * application context and cache settings. It also passes a scheduled executor, the shared
 * zzbzn.zza executor, a string from the seventh provider and a null bytes argument.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class zzerl implements zzgwy {
    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;
    private final zzgxl zzd;
    private final zzgxl zze;
    private final zzgxl zzf;
    private final zzgxl zzg;

    public zzerl(zzgxl state, zzgxl settings, zzgxl context, zzgxl buffer, zzgxl executor, zzgxl thread, zzgxl token) {
        this.zza = state;
        this.zzb = settings;
        this.zzc = context;
        this.zzd = buffer;
        this.zze = executor;
        this.zzf = thread;
        this.zzg = token;
    }

    @Override
    public final Object zzb() {
        zzbya session = new zzbya();
        // The second, third and seventh providers are cast to the concrete zzesj, zzcgj and zzesi
        // types. Wiring in any other provider type fails at these casts with a ClassCastException.
        int minGmsVersionCode = ((zzesj) this.zzb).zzb();
        Context applicationContext = ((zzcgj) this.zzc).zza();
        zzbyj cacheSettings = (zzbyj) this.zzd.zzb();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.zze.zzb();
        zzfuu executor = zzbzn.zza;
        zzgxg.zzb(executor);
        String string = ((zzesi) this.zzg).zza();
        return new zzerj(session, minGmsVersionCode, applicationContext, cacheSettings, scheduledExecutorService, executor, string, null);
    }
}
