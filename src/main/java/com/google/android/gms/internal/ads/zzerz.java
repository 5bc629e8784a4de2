/*
 * Writes the stored list into a JSON object under eid as one comma-joined string of its elements'
 * string forms. For example, the elements a and b become "a,b" and an empty list becomes an empty
 * string. A JSONException is reported, not thrown.
 */
package com.google.android.gms.internal.ads;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.util.k1_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzerz implements zzepm {
    private final List zza;

    public zzerz(List list) {
        this.zza = list;
    }

    @Override
    public final void zzh(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            json.put("eid", TextUtils.join(",", this.zza));
        } catch (JSONException e) {
            k1_2.a("Failed putting experiment ids.");
        }
    }
}
