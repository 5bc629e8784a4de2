/*
 * Stateless singleton that returns the request's zzh() string, else its zzg(), else "", so it
 * never returns null.
 */
package com.google.android.gms.internal.ads;

public final class zzbwu implements zzbxd {

    public static final zzbwu zza = new zzbwu();

    private zzbwu() {
    }

    @Override
    public final Object zza(zzcfz requestData) {
        String value = requestData.zzh();
        return (value == null)
                ? ((value = requestData.zzg()) == null ? "" : value)
                : value;
    }
}
