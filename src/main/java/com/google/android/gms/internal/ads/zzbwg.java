/*
 * On each zzb() call, takes a TimeSource, an m1_2 and a zzbxf from its three providers and builds
 * a new zzbwf decision handler from them.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.util.m1_2;

import app.util.TimeSource;

public final class zzbwg implements zzgwy {

    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;

    public zzbwg(zzgxl clockProvider, zzgxl storeProvider, zzgxl workerProvider) {
        this.zza = clockProvider;
        this.zzb = storeProvider;
        this.zzc = workerProvider;
    }

    @Override
    public final Object zzb() {
        return new zzbwf((TimeSource) zza.zzb(), (m1_2) zzb.zzb(), (zzbxf) zzc.zzb());
    }
}
