/*
 * Supplies an already completed future whose value is null, and keeps a zzerj reference alongside
 * it.
 */
package com.google.android.gms.internal.ads;

public final class zzerg implements zzftp {
    public final zzerj zza;

    public zzerg(zzerj cache) {
        this.zza = cache;
    }

    @Override
    public final zzfut zza() {
        return zzfuj.zzh(null);
    }
}
