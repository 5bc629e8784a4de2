/*
 * Rebuilds an f1_2 from a parcel by reading numbered fields until the object's end position, then
 * passing the seven collected values to its constructor in field-id order.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzaec;

import safeparcel.ParcelReader;

public final class g1_2
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // End position of this object in the parcel; the loop below stops once the read position
        // reaches it.
        int end = ParcelReader.readObjectEnd(parcel);
        String field1 = null;
        String field2 = null;
        String field3 = null;
        zzaec field4 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.fieldId(header))
            {
            // Fields with an unknown id are skipped rather than rejected, so the loop still
            // advances past them.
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
                field4 = ParcelReader.readParcelable(parcel, header, zzaec.CREATOR);
                break;

            case 5:
                field5 = ParcelReader.readString(parcel, header);
                break;

            case 6:
                field6 = ParcelReader.readString(parcel, header);
                break;

            case 7:
                field7 = ParcelReader.readString(parcel, header);
                break;
            }
        } while (true);
        ParcelReader.checkEnd(parcel, end);
        // Any field not present in the parcel stays null; a parcel holding only fields 1 and 4
        // yields an f1_2 with five null strings.
        return new f1_2(field1, field2, field3, field4, field5, field6, field7);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new f1_2[size];
    }
}
