/*
 * Wraps a possibly null activity-like object in an already completed future of zzere holding its
 * token and code. A null input gives a null token and a code of -1.
 */
package com.google.android.gms.internal.ads;

import v5.BaseActivity;

public final class zzerb implements zzftq {
    public static final zzerb zza = new zzerb();

    private zzerb() {
    }

    @Override
    public final zzfut zza(Object obj) {
        BaseActivity activity = (BaseActivity) obj;
        if (activity == null) {
            return zzfuj.zzh(new zzere(null, -1));
        }
        return zzfuj.zzh(new zzere(activity.getToken(), activity.getCode()));
    }
}
