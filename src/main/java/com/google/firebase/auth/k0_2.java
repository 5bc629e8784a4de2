/*
 * A credential holding one string with a fixed provider id; it copies itself, writes the string as
 * parcel field 1, and maps to a zzaec request.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaec;

import safeparcel.ParcelWriter;

public class k0_2 extends f_2
{

    public static final Parcelable.Creator<k0_2> CREATOR = new x0_2();
    private final String f;

    k0_2(String value)
    {
        f = r_2.g(value);
    }

    public static zzaec n0(k0_2 credential, String value)
    {
        r_2.k(credential);
        // Unlike h_2, the stored string goes in the sixth argument; the provider id is third and
        // the caller's value seventh.
        return new zzaec(null, null, credential.l0(), null, null, credential.f, value, null, null);
    }

    @Override
    public String l0()
    {
        return "playgames.google.com";
    }

    @Override
    public final f_2 m0()
    {
        return new k0_2(f);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, f, false);
        ParcelWriter.endObject(parcel, start);
    }
}
