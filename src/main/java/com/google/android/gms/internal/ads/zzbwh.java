/*
 * Public entry point that forwards decisions and worker triggers to a zzbwf handler; zza(Context)
 * obtains an instance from the zzbxg component for that context.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.f4_2;

import app.util.TimeSource;

public final class zzbwh {

    private final TimeSource zza;
    private final zzbwf zzb;

    zzbwh(TimeSource clock, zzbwf handler) {
        this.zza = clock;
        this.zzb = handler;
    }

    public static zzbwh zza(Context context) {
        return zzbxg.zzd(context).zzb();
    }

    public final void zzb(int decision, long timestamp) {
        zzb.zzb(decision, timestamp);
    }

    public final void zzc() {
        zzb.zza();
    }

    /**
     * zzd and zze both record decision -1 stamped with the current wall-clock time; the error
     * argument is not read.
     */
    public final void zzd(f4_2 error) {
        zzb.zzb(-1, zza.getWallMillis());
    }

    public final void zze() {
        zzb.zzb(-1, zza.getWallMillis());
    }
}
