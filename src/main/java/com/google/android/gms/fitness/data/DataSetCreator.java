/*
 * Rebuilds a DataSet from a parcel by reading id-tagged entries for one data source, raw data
 * points, a data source list and an int under id 1000. It then calls the DataSet constructor with
 * the id 1000 value first.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class DataSetCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = i6.b_2.L(parcel);
        // Starts as an empty list rather than null, so the constructor gets an empty list when id
        // 3 is absent. Id 3 hands this same list instance to G together with this class's loader.
        ArrayList<RawDataPoint> dataPoints = new ArrayList<>();
        s6.a_2 dataSource = null;
        ArrayList dataSources = null;
        int intField1000 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = i6.b_2.D(parcel);
            int fieldId = i6.b_2.w(readHeader);
            if (fieldId == 1) {
                dataSource = i6.b_2.p(parcel, readHeader, s6.a_2.CREATOR);
            } else if (fieldId == 3) {
                i6.b_2.G(parcel, readHeader, dataPoints, DataSetCreator.class.getClassLoader());
            } else if (fieldId == 4) {
                dataSources = i6.b_2.u(parcel, readHeader, s6.a_2.CREATOR);
            } else if (fieldId != 1000) {
                i6.b_2.K(parcel, readHeader);
            } else {
                intField1000 = i6.b_2.F(parcel, readHeader);
            }
        }
        i6.b_2.v(parcel, validateObjectHeader);
        return new DataSet(intField1000, dataSource, dataPoints, dataSources);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataSet[i];
    }
}
