/*
 * Rebuilds a Bucket from a parcel by reading id-tagged entries until the position reaches the
 * bound from i6.b_2.L: two longs, a g_2 session, two ints and a DataSet list. Entries that never
 * appear leave zero or null. After the loop, i6.b_2.v is called with that same bound, and then the
 * Bucket is built.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import s6.g_2;

public final class BucketCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = i6.b_2.L(parcel);
        long longField1 = 0;
        long longField2 = 0;
        g_2 session = null;
        ArrayList dataSets = null;
        int intField4 = 0;
        int intField6 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = i6.b_2.D(parcel);
            // The id from w picks the target field, so entries may arrive in any order, and a
            // repeated id keeps its last value.
            switch (i6.b_2.w(readHeader)) {
                case 1:
                    longField1 = i6.b_2.H(parcel, readHeader);
                    break;
                case 2:
                    longField2 = i6.b_2.H(parcel, readHeader);
                    break;
                case 3:
                    session = i6.b_2.p(parcel, readHeader, g_2.CREATOR);
                    break;
                case 4:
                    intField4 = i6.b_2.F(parcel, readHeader);
                    break;
                case 5:
                    dataSets = i6.b_2.u(parcel, readHeader, DataSet.CREATOR);
                    break;
                case 6:
                    intField6 = i6.b_2.F(parcel, readHeader);
                    break;
                default:
                    i6.b_2.K(parcel, readHeader);
                    break;
            }
        }
        i6.b_2.v(parcel, validateObjectHeader);
        // Constructor argument order differs from id order, since intField4 comes before the
        // DataSet list read under id 5.
        return new Bucket(longField1, longField2, session, intField4, dataSets, intField6);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Bucket[i];
    }
}
