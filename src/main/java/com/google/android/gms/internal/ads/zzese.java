/*
 * Signal with the fixed value 49 that starts from a completed future of an empty Bundle. It
 * applies a time limit through zzfuj.zzn on the stored scheduled executor, then maps the resulting
 * Bundle to a zzesf on zzbzn.zza.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.client.a0_2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class zzese implements zzepn {
    final zzbrg zzc;
    final ScheduledExecutorService zza;
    final Context zzb;

    public zzese(zzbrg bundleHolder, ScheduledExecutorService scheduledExecutorService, Context appContext, byte[] bytes) {
        this.zzc = bundleHolder;
        this.zza = scheduledExecutorService;
        this.zzb = appContext;
    }

    @Override
    public final int zza() {
        return 49;
    }

    @Override
    public final zzfut zzb() {
        zzfut initialFuture = zzfuj.zzh(new Bundle());

        // Timeout in milliseconds, read from the flag system
        long timeoutMs = ((Long) a0_2.c().zzb(zzbar.zzdG)).longValue();

        // The flag value is read with TimeUnit.MILLISECONDS, so a flag of 200 sets a 200 ms limit.
        // this.zza is passed in as the scheduler.
        zzfut timedFuture = zzfuj.zzn(
                initialFuture,
                timeoutMs,
                TimeUnit.MILLISECONDS,
                this.zza);

        return zzfuj.zzl(
                timedFuture,
                (zzfnj<Bundle, zzesf>) zzesf::new,
                zzbzn.zza);
    }
}
