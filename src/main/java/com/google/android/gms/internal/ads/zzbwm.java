/*
 * Builds the component's object graph once, in the constructor: raw inputs are wrapped with
 * zzgwz.zza and factories with zzgwx.zzc. The three accessors then read from those providers.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.m1_2;

import app.util.TimeSource;

final class zzbwm extends zzbxg {

    private final zzbwm zzc = this;
    private final zzgxl zzg;
    private final zzgxl zzd;
    private final zzgxl zzk;
    private final zzgxl zzi;
    private final zzgxl zzh;
    private final zzgxl zze;
    private final zzgxl zzf;

    private final TimeSource zzb;

    zzbwm(Context ctx, TimeSource clock, m1_2 manager, zzbxf worker, zzbwl tag) {
        this.zzb = clock;
        this.zzd = zzgwz.zza(ctx);
        this.zze = zzgwz.zza(manager);
        this.zzf = zzgwz.zza(worker);
        // Each provider must be assigned before a later factory takes it, in the order inputs,
        // then zzg and zzi, then zzj, then zzk.
        this.zzg = zzgwx.zzc(new zzbwe(zzd, zze, zzf));
        this.zzh = zzgwz.zza(clock);
        this.zzi = zzgwx.zzc(new zzbwg(zzh, zze, zzf));
        this.zzj = new zzbwi(zzh, zzi);
        this.zzk = zzgwx.zzc(new zzbxl(zzd, zzj));
    }

    @Override
    final zzbwd zza() {
        return (zzbwd) this.zzg.zzb();
    }

    @Override
    final zzbwh zzb() {
        // Builds a fresh zzbwh on every call from the raw clock and zzi's handler, not through
        // zzj.
        return new zzbwh(this.zzb, (zzbwf) this.zzi.zzb());
    }

    @Override
    final zzbxk zzc() {
        return (zzbxk) this.zzk.zzb();
    }

    private final zzgxl zzj;
}
