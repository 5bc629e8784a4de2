/*
 * Parcelable value with a string, a URI string and two flags; the URI is parsed once at
 * construction and the raw string is kept for writing back.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public class n0_2 extends AbstractSafeParcelable
{

    public static final Parcelable.Creator<n0_2> CREATOR = new c1_2();
    private final String f;
    private final String g;
    private final boolean h;
    private final boolean i;
    private final Uri j;

    n0_2(String value, String uriString, boolean firstFlag, boolean secondFlag)
    {
        f = value;
        g = uriString;
        h = firstFlag;
        i = secondFlag;
        // A null or empty g gives a null j, so m0 returns null rather than a parsed empty Uri.
        j = TextUtils.isEmpty(g) ? null : Uri.parse(g);
    }

    public String l0()
    {
        return f;
    }

    public Uri m0()
    {
        return j;
    }

    public final boolean n0()
    {
        return h;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        // Field ids start at 2, and the raw string g is written rather than the parsed Uri.
        ParcelWriter.writeString(parcel, 2, l0(), false);
        ParcelWriter.writeString(parcel, 3, g, false);
        ParcelWriter.writeBoolean(parcel, 4, h);
        ParcelWriter.writeBoolean(parcel, 5, i);
        ParcelWriter.endObject(parcel, start);
    }

    public final String zza()
    {
        return g;
    }

    public final boolean zzc()
    {
        return i;
    }
}
