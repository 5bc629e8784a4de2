/*
 * The static zza reads the first string from a zzesa and passes it through zzgxg.zzb before
 * returning it.
 */
package com.google.android.gms.internal.ads;

public final class zzesb implements zzgwy {

    public static String zza(zzesa holder) {
        String s = holder.zza();
        zzgxg.zzb(s);
        return s;
    }

    @Override
    public final Object zzb() {
        throw null;
    }
}
