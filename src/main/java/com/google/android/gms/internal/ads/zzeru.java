/*
 * Signal with the fixed value 47 whose zzb builds two already completed futures of null. It joins
 * them through zzfuj.zzc and runs a zzert on zzbzn.zza to turn their values into a zzerv. A
 * settings object, an executor and a token string are kept as fields.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.a0_2;

public final class zzeru implements zzepn {
    final zzbxx zzc;
    final zzfuu zza;
    final String zzb;

    public zzeru(zzbxx settings, zzfuu executor, String tokenString, byte[] bytes) {
        this.zzc = settings;
        this.zza = executor;
        this.zzb = tokenString;
    }

    @Override
    public final int zza() {
        return 47;
    }

    @Override
    public final zzfut zzb() {
        zzfut first = zzfuj.zzh(null);
        if (((Boolean) a0_2.c().zzb(zzbar.zzfr)).booleanValue()) {
            first = zzfuj.zzh(null);
        }
        zzfut second = zzfuj.zzh(null);
        return zzfuj.zzc(first, second).zza(new zzert(first, second), zzbzn.zza);
    }
}
