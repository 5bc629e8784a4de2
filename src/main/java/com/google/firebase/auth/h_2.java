/*
 * A credential holding one string with a fixed provider id; it copies itself, writes that string
 * as parcel field 1, and maps to a zzaec request.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaec;

import safeparcel.ParcelWriter;

public class h_2 extends f_2
{

    public static final Parcelable.Creator<h_2> CREATOR = new i1_2();
    private final String f;

    h_2(String value)
    {
        f = r_2.g(value);
    }

    public static zzaec n0(h_2 credential, String value)
    {
        r_2.k(credential);
        // The stored string goes in the second argument, the provider id in the third and the
        // caller's value in the seventh; all others are null.
        return new zzaec(null, credential.f, credential.l0(), null, null, null, value, null, null);
    }

    @Override
    public String l0()
    {
        return "facebook.com";
    }

    @Override
    public final f_2 m0()
    {
        return new h_2(f);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, f, false);
        ParcelWriter.endObject(parcel, start);
    }
}
