/*
 * An empty parcelable token: it carries no fields, writes only an empty object envelope, and is
 * created through the static factory l0 from outside this package.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public class g0_2 extends AbstractSafeParcelable
{

    public static final Parcelable.Creator<g0_2> CREATOR = new e1_2();

    g0_2()
    {
    }

    public static g0_2 l0()
    {
        return new g0_2();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        ParcelWriter.endObject(parcel, ParcelWriter.beginObject(parcel));
    }
}
