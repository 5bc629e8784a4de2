/*
 * Tracks an on/off state for one key and reports each change to t_2.p(), through zzh when switched
 * on and zzi when switched off. Changes are ignored entirely when zzu rejects the context.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.t_2;

public final class zzbwn implements zzatf {

    private final Context zza;
    private final String zzc;
    private final Object zzb;
    private boolean zzd;

    public zzbwn(Context context, String key) {
        // Uses the given context itself when it has no application context.
        this.zza = (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.zzc = key;
        this.zzd = false;
        this.zzb = new Object();
    }

    public final String zza() {
        return this.zzc;
    }

    public final void zzb(boolean enabled) {
        if (!t_2.p().zzu(this.zza)) {
            return;
        }

        synchronized (this.zzb) {
            if (this.zzd == enabled) {
                return;
            }

            this.zzd = enabled;

            // The flag is updated even when the key is empty, so a later call with the same value
            // stays a no-op although nothing was reported.
            if (TextUtils.isEmpty(this.zzc)) {
                return;
            }

            if (this.zzd) {
                t_2.p().zzh(this.zza, this.zzc);
            } else {
                t_2.p().zzi(this.zza, this.zzc);
            }
        }
    }

    @Override
    public final void zzc(zzate event) {
        zzb(event.zzj);
    }
}
