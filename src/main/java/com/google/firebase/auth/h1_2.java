/*
 * Rebuilds a g_2 from a parcel, reading four string fields and one boolean by field id until the
 * object's end, and hands them to the constructor in id order.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class h1_2
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.readObjectEnd(parcel);
        String field1 = null;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        // Stays false when field 5 is absent, just as missing strings stay null.
        boolean field5 = false;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.fieldId(header))
            {
            // Unknown field ids are skipped so the read position still moves past them.
            default:
                ParcelReader.skipField(parcel, header);
                break;

            case 1:
                field1 = ParcelReader.readString(parcel, header);
                break;

            case 2:
                field2 = ParcelReader.readString(parcel, header);
                break;

            case 3:
                field3 = ParcelReader.readString(parcel, header);
                break;

            case 4:
                field4 = ParcelReader.readString(parcel, header);
                break;

            case 5:
                field5 = ParcelReader.readBoolean(parcel, header);
                break;
            }
        } while (true);
        ParcelReader.checkEnd(parcel, end);
        // With only field 1 present, the result is g_2(value, null, null, null, false).
        return new g_2(field1, field2, field3, field4, field5);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new g_2[size];
    }
}
