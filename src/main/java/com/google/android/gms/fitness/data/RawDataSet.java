/*
 * Holds a data set as a source index plus a list of RawDataPoint. The second constructor converts
 * a DataSet by resolving its points with q0 and its source with zzh.zza, both against the same
 * list. writeToParcel writes the index under id 1 and the points under id 3, leaving id 2 unused.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.internal.fitness.zzh;

import java.util.List;

import s6.l_2;

@KeepName
public final class RawDataSet extends i6.a_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<RawDataSet> CREATOR = new l_2();
    public final int dataSourceIndex;
    @RecentlyNonNull
    public final List<RawDataPoint> dataPoints;

    public RawDataSet(int dataSourceIndex, @RecentlyNonNull List<RawDataPoint> dataPoints) {
        this.dataSourceIndex = dataSourceIndex;
        this.dataPoints = dataPoints;
    }

    /**
     * The caller's list goes to both q0 and zzh.zza, so the points and the source index are
     * computed against the same list.
     */
    public RawDataSet(@RecentlyNonNull DataSet dataSet, @RecentlyNonNull List<s6.a_2> list) {
        this.dataPoints = dataSet.q0(list);
        this.dataSourceIndex = zzh.zza(dataSet.getDataSource(), list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RawDataSet)) {
            return false;
        }
        RawDataSet rawDataSet = (RawDataSet) obj;
        return this.dataSourceIndex == rawDataSet.dataSourceIndex && p_2.a(this.dataPoints, rawDataSet.dataPoints);
    }

    @Override
    public final int hashCode() {
        // Only the index is hashed, so sets with the same source but different points share a hash
        // input, while equals also compares the point lists.
        return p_2.b(this.dataSourceIndex);
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        return String.format("RawDataSet{%s@[%s]}", Integer.valueOf(this.dataSourceIndex), this.dataPoints);
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int beginObjectHeader = i6.c_2.a(parcel);
        i6.c_2.s(parcel, 1, this.dataSourceIndex);
        i6.c_2.H(parcel, 3, this.dataPoints, false);
        i6.c_2.b(parcel, beginObjectHeader);
    }
}
