/*
 * On each zzb() call, reads a Context, an m1_2 and a zzbxf from its three providers and builds a
 * new zzbwd from them, passing them in that order.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.m1_2;

public final class zzbwe implements zzgwy {

    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;

    public zzbwe(zzgxl contextProvider, zzgxl managerProvider, zzgxl workerProvider) {
        this.zza = contextProvider;
        this.zzb = managerProvider;
        this.zzc = workerProvider;
    }

    @Override
    public final Object zzb() {
        return new zzbwd((Context) zza.zzb(), (m1_2) zzb.zzb(), (zzbxf) zzc.zzb());
    }
}
