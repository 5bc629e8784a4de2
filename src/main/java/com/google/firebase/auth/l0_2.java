/*
 * A credential holding two strings with a fixed provider id; copying keeps both in order, and they
 * are written as parcel fields 1 and 2.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaec;

import safeparcel.ParcelWriter;

public class l0_2 extends f_2
{

    public static final Parcelable.Creator<l0_2> CREATOR = new b1_2();
    private final String g;
    private final String f;

    /**
     * The first argument is stored in f and the second in g, the order that m0 and the parcel
     * fields rely on.
     */
    l0_2(String first, String second)
    {
        f = r_2.g(first);
        g = r_2.g(second);
    }

    public static zzaec n0(l0_2 credential, String value)
    {
        r_2.k(credential);
        // f goes in the second argument and g in the fifth, with the provider id third and the
        // caller's value seventh.
        return new zzaec(null, credential.f, credential.l0(), null, credential.g, null, value, null, null);
    }

    @Override
    public String l0()
    {
        return "twitter.com";
    }

    @Override
    public final f_2 m0()
    {
        return new l0_2(f, g);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, f, false);
        ParcelWriter.writeString(parcel, 2, g, false);
        ParcelWriter.endObject(parcel, start);
    }
}
