/*
 * Writes its stored JSONObject under the key cache_state of a supplied JSON object. On a
 * JSONException it reports a fixed message through k1_2.a, and the target is left without the key.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.util.k1_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzero implements zzepm {
    private final JSONObject zza;

    public zzero(JSONObject cacheState) {
        this.zza = cacheState;
    }

    @Override
    public final void zzh(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            json.put("cache_state", this.zza);
        } catch (JSONException e) {
            k1_2.a("Unable to get cache_state");
        }
    }
}
