/*
 * Gives read access to two string fields of a held zzbsv: zza returns zzf and zzb returns zzg.
 */
package com.google.android.gms.internal.ads;

public final class zzesa {
    private final zzbsv zza;

    public zzesa(zzbsv data) {
        this.zza = data;
    }

    final String zza() {
        return this.zza.zzf;
    }

    final String zzb() {
        return this.zza.zzg;
    }
}
