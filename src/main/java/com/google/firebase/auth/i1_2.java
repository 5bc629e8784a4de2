/*
 * Rebuilds an h_2 from a parcel, keeping only field 1 and skipping every other field id until the
 * object's end.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class i1_2
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.readObjectEnd(parcel);
        String field1 = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.fieldId(header) != 1)
            {
                ParcelReader.skipField(parcel, header);
            } else
            {
                field1 = ParcelReader.readString(parcel, header);
            }
        } while (true);
        ParcelReader.checkEnd(parcel, end);
        // When field 1 is absent, null is passed to the h_2 constructor.
        return new h_2(field1);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new h_2[size];
    }
}
