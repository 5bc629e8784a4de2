/*
 * Rebuilds a DataType from a parcel by reading three strings under ids 1, 3 and 4 and an s6.c_2
 * list under id 2. Reading continues until the position reaches the bound from i6.b_2.L.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class DataTypeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = i6.b_2.L(parcel);
        String stringField1 = null;
        ArrayList fields = null;
        String stringField3 = null;
        String stringField4 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = i6.b_2.D(parcel);
            int fieldId = i6.b_2.w(readHeader);
            if (fieldId == 1) {
                stringField1 = i6.b_2.q(parcel, readHeader);
            } else if (fieldId == 2) {
                fields = i6.b_2.u(parcel, readHeader, s6.c_2.CREATOR);
            } else if (fieldId == 3) {
                stringField3 = i6.b_2.q(parcel, readHeader);
            } else if (fieldId != 4) {
                i6.b_2.K(parcel, readHeader);
            } else {
                stringField4 = i6.b_2.q(parcel, readHeader);
            }
        }
        i6.b_2.v(parcel, validateObjectHeader);
        // Arguments follow id order 1 to 4, and any id that never appeared is passed as null.
        return new com.google.android.gms.fitness.data.DataType(stringField1, fields, stringField3, stringField4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataType[i];
    }
}
