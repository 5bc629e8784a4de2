/*
 * Chained builder for the zzbxg component: each setter stores one dependency and returns this, so
 * calls can be strung together. zze() passes each of the four fields with its type to zzgxg.zzc,
 * then constructs a zzbwm from them.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.m1_2;

import java.util.Objects;

import app.util.TimeSource;

final class zzbwk {

    private Context zza;
    private TimeSource zzb;
    private m1_2 zzc;
    private zzbxf zzd;

    private zzbwk() {
    }

    zzbwk(zzbwj tag) {
    }

    public final zzbwk zza(m1_2 manager) {
        this.zzc = manager;
        return this;
    }

    /**
     * Context and clock are null-checked as soon as they are set; the m1_2 and zzbxf setters store
     * whatever they receive.
     */
    public final zzbwk zzb(Context context) {
        Objects.requireNonNull(context);
        this.zza = context;
        return this;
    }

    public final zzbwk zzc(TimeSource clock) {
        Objects.requireNonNull(clock);
        this.zzb = clock;
        return this;
    }

    public final zzbwk zzd(zzbxf worker) {
        this.zzd = worker;
        return this;
    }

    public final zzbxg zze() {
        zzgxg.zzc(zza, Context.class);
        zzgxg.zzc(zzb, TimeSource.class);
        zzgxg.zzc(zzc, m1_2.class);
        zzgxg.zzc(zzd, zzbxf.class);
        return new zzbwm(zza, zzb, zzc, zzd, null);
    }
}
