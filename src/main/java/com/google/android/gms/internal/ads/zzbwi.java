/*
 * Its zzb() builds a new zzbwh on each call, using the clock and decision-handler providers given
 * to the constructor.
 */
package com.google.android.gms.internal.ads;

import app.util.TimeSource;

public final class zzbwi implements zzgwy {

    private final zzgxl zza;
    private final zzgxl zzb;

    public zzbwi(zzgxl clockProvider, zzgxl handlerProvider) {
        this.zza = clockProvider;
        this.zzb = handlerProvider;
    }

    @Override
    public final zzbwh zzb() {
        return new zzbwh((TimeSource) zza.zzb(), (zzbwf) zzb.zzb());
    }
}
