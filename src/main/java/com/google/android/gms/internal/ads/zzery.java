/*
 * Signal with the fixed value 48. On zzb it hands a zzerx to its executor and returns the
 * resulting future, which yields a zzerz over the stored list.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

public final class zzery implements zzepn {
    final zzbac zzc;
    final zzfuu zza;
    final List zzb;

    public zzery(zzbac idHolder, zzfuu taskExecutor, List list, byte[] bytes) {
        this.zzc = idHolder;
        this.zza = taskExecutor;
        this.zzb = list;
    }

    @Override
    public final int zza() {
        return 48;
    }

    @Override
    public final zzfut zzb() {
        return this.zza.zzb(new zzerx(this));
    }
}
