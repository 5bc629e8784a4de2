/*
 * Writes a stored token string under the key attok inside the pii object of a given JSON object.
 * An empty or null token leaves pii unchanged, and a JSONException is reported through k1_2.b
 * rather than thrown.
 */
package com.google.android.gms.internal.ads;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.util.k1_2;
import com.google.android.gms.ads.internal.util.u0_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzerk implements zzepm {
    private final String zza;

    public zzerk(String s) {
        this.zza = s;
    }

    @Override
    public final void zzh(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            JSONObject pii = u0_2.f(json, "pii");
            if (!TextUtils.isEmpty(this.zza)) {
                pii.put("attok", this.zza);
            }
        } catch (JSONException e) {
            k1_2.b("Failed putting attestation token.", e);
        }
    }
}
