/*
 * Function that passes its input, which must be an Exception, to the held zzerj through zzc and
 * returns null.
 */
package com.google.android.gms.internal.ads;

public final class zzeri implements zzfnj {
    public final zzerj zza;

    public zzeri(zzerj cache) {
        this.zza = cache;
    }

    @Override
    public final Object apply(Object obj) {
        this.zza.zzc((Exception) obj);
        return null;
    }
}
