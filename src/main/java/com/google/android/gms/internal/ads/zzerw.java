/*
 * Provider that creates a zzeru from a fresh zzbxx, the shared zzbzn.zza executor and the string
 * from its third provider. The third provider must be a zzesi or the cast fails.
 */
package com.google.android.gms.internal.ads;

public final class zzerw implements zzgwy {
    private final zzgxl zza;
    private final zzgxl zzb;
    private final zzgxl zzc;

    public zzerw(zzgxl settings, zzgxl executor, zzgxl token) {
        this.zza = settings;
        this.zzb = executor;
        this.zzc = token;
    }

    @Override
    public final Object zzb() {
        zzbxx settings = new zzbxx();
        zzfuu executor = zzbzn.zza;
        zzgxg.zzb(executor);
        return new zzeru(settings, executor, ((zzesi) this.zzc).zza(), null);
    }
}
