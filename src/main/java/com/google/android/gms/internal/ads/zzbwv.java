/*
 * Holds a context and a key; zza passes the wrapped context, the key and the context's package
 * name to the request's zzs.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class zzbwv implements zzbxe {

    public final Context zza;
    public final String zzb;

    public zzbwv(Context context, String key) {
        this.zza = context;
        this.zzb = key;
    }

    @Override
    public final void zza(zzcfz requestData) {
        Context context = this.zza;
        requestData.zzs(ObjectWrapper.wrap(context), this.zzb, context.getPackageName());
    }
}
