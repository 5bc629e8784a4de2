/*
 * Rebuilds a BleDevice from a parcel by reading id-tagged entries until the parcel position
 * reaches the bound returned by i6.b_2.L. Ids 1 and 2 fill two strings, id 3 a string list and id
 * 4 a DataType list, and all four go to the constructor.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class BleDeviceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = i6.b_2.L(parcel);
        String stringField1 = null;
        String stringField2 = null;
        ArrayList<String> stringListField3 = null;
        ArrayList dataTypes = null;
        // A field whose id never appears stays null, and if an id repeats, the later entry
        // overwrites the earlier one.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = i6.b_2.D(parcel);
            int fieldId = i6.b_2.w(readHeader);
            if (fieldId == 1) {
                stringField1 = i6.b_2.q(parcel, readHeader);
            } else if (fieldId == 2) {
                stringField2 = i6.b_2.q(parcel, readHeader);
            } else if (fieldId == 3) {
                stringListField3 = i6.b_2.s(parcel, readHeader);
            } else if (fieldId != 4) {
                // Every id other than 1 to 4 is handed to K instead of being stored.
                i6.b_2.K(parcel, readHeader);
            } else {
                dataTypes = i6.b_2.u(parcel, readHeader, DataType.CREATOR);
            }
        }
        i6.b_2.v(parcel, validateObjectHeader);
        return new BleDevice(stringField1, stringField2, stringListField3, dataTypes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BleDevice[i];
    }
}
