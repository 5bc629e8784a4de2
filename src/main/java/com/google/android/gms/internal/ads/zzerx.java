/*
 * Callable that, when run, wraps the list held by the given zzery in a new zzerz.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public final class zzerx implements Callable {
    public final zzery zza;

    public zzerx(zzery signal) {
        this.zza = signal;
    }

    @Override
    public final Object call() {
        return new zzerz(this.zza.zzb);
    }
}
