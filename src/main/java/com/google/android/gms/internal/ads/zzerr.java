/*
 * Signal with the fixed value 46 that computes zzbtx.zzc(context) once, at construction. Each zzb
 * call returns a completed future of a writer that puts that same object under gms_sdk_env.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.k1_2;

import org.json.JSONException;
import org.json.JSONObject;

final class zzerr implements zzepn {
    private final JSONObject zza;

    zzerr(Context context) {
        this.zza = zzbtx.zzc(context);
    }

    @Override
    public final int zza() {
        return 46;
    }

    @Override
    public final zzfut zzb() {
        return zzfuj.zzh((zzepm) writer -> {
            JSONObject json = (JSONObject) writer;
            try {
                json.put("gms_sdk_env", zza);
            } catch (JSONException e) {
                k1_2.a("Failed putting version constants.");
            }
        });
    }
}
