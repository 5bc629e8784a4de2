/*
 * Records a decision value and its timestamp into the m1_2 store, gated by two zzbar flags read
 * through a0_2.c(). When zzan is on, nothing is recorded. Timestamps older than the stored one are
 * dropped. An accepted entry is stored, then zza() runs the worker's zzt() only when zzao is on.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.a0_2;
import com.google.android.gms.ads.internal.util.k1_2;
import com.google.android.gms.ads.internal.util.m1_2;

import app.util.TimeSource;

final class zzbwf {

    private final TimeSource zza;
    private final m1_2 zzb;
    private final zzbxf zzc;

    zzbwf(TimeSource clock, m1_2 store, zzbxf worker) {
        this.zza = clock;
        this.zzb = store;
        this.zzc = worker;
    }

    public final void zza() {
        if (((Boolean) a0_2.c().zzb(zzbar.zzao)).booleanValue()) {
            zzc.zzt();
        }
    }

    public final void zzb(int decision, long timestamp) {
        if (((Boolean) a0_2.c().zzb(zzbar.zzan)).booleanValue()) {
            return;
        }

        // Check time in past
        if (timestamp - zzb.zzf() < 0) {
            // Only strictly older timestamps are dropped: with 1000 stored, 900 is ignored but
            // 1000 is accepted again.
            k1_2.a("Receiving npa decision in the past, ignoring.");
        } else {
            if (!((Boolean) a0_2.c().zzb(zzbar.zzao)).booleanValue()) {
                decision = -1;
            }
            zzb.b(decision);
            zzb.e(timestamp);
            zza();
        }
    }
}
