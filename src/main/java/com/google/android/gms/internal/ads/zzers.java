/*
 * Provider that creates a zzerr from the Context obtained by casting its single provider to zzcgj.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzers implements zzgwy {
    private final zzgxl zza;

    public zzers(zzgxl context) {
        this.zza = context;
    }

    @Override
    public final Object zzb() {
        Context context = ((zzcgj) this.zza).zza();
        return new zzerr(context);
    }
}
