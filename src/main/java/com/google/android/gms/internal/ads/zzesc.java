/*
 * Provider that returns the second string of its zzesa after passing it through zzgxg.zzb.
 */
package com.google.android.gms.internal.ads;

public final class zzesc implements zzgwy {
    private final zzesa zza;

    public zzesc(zzesa holder) {
        this.zza = holder;
    }

    @Override
    public final Object zzb() {
        String s = this.zza.zzb();
        zzgxg.zzb(s);
        return s;
    }
}
