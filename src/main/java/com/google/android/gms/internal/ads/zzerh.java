/*
 * Stateless function that turns a string into a zzerk wrapper and maps a null input to null
 * instead.
 */
package com.google.android.gms.internal.ads;

public final class zzerh implements zzfnj {
    public static final zzerh zza = new zzerh();

    private zzerh() {
    }

    @Override
    public final Object apply(Object obj) {
        String s = (String) obj;
        if (s == null) {
            return null;
        }
        return new zzerk(s);
    }
}
