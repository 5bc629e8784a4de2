/*
 * Stores one data point in compact form: start and end times, an i_2 value array, a timestamp, and
 * two int indices in place of a source and a type. The package constructor converts a DataPoint by
 * resolving those two into indices with zzh.zza against a caller-supplied list. equals compares
 * all six fields, hashCode uses only the two times, and writeToParcel writes the fields under ids
 * 1 to 6.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.internal.fitness.zzh;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import s6.i_2;
import s6.k_2;

@KeepName
public final class RawDataPoint extends i6.a_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<RawDataPoint> CREATOR = new k_2();

    private final long startTime;

    private final long endTime;

    private final i_2[] values;

    private final int dataSourceIndex;

    private final int dataTypeIndex;

    private final long timestamp;

    public RawDataPoint(long startTime, long endTime, @RecentlyNonNull i_2[] values, int dataSourceIndex, int dataTypeIndex, long timestamp) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataSourceIndex = dataSourceIndex;
        this.dataTypeIndex = dataTypeIndex;
        this.timestamp = timestamp;
        this.values = values;
    }

    /**
     * Start and end are read in nanoseconds. Both indices come from zzh.zza with the same list
     * argument, one from getDataSource and one from y0.
     */
    RawDataPoint(DataPoint dataPoint, List<s6.a_2> list) {
        this.startTime = dataPoint.r0(TimeUnit.NANOSECONDS);
        this.endTime = dataPoint.q0(TimeUnit.NANOSECONDS);
        this.values = dataPoint.x0();
        this.dataSourceIndex = zzh.zza(dataPoint.getDataSource(), list);
        this.dataTypeIndex = zzh.zza(dataPoint.y0(), list);
        this.timestamp = dataPoint.z0();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RawDataPoint)) {
            return false;
        }
        RawDataPoint rawDataPoint = (RawDataPoint) obj;
        // Arrays.equals compares the value arrays element by element, so two separately built
        // arrays with equal entries still match.
        return this.startTime == rawDataPoint.startTime && this.endTime == rawDataPoint.endTime && Arrays.equals(this.values, rawDataPoint.values) && this.dataSourceIndex == rawDataPoint.dataSourceIndex && this.dataTypeIndex == rawDataPoint.dataTypeIndex && this.timestamp == rawDataPoint.timestamp;
    }

    @Override
    public final int hashCode() {
        // Only the two times feed the hash, so points that differ only in values, indices or
        // timestamp share a hash input. That is allowed, because equals still checks those fields.
        return p_2.b(this.startTime, this.endTime);
    }

    @RecentlyNonNull
    public final i_2[] getValues() {
        // Returns the held array itself, not a copy.
        return this.values;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getDataSourceIndex() {
        return this.dataSourceIndex;
    }

    public final int getDataTypeIndex() {
        return this.dataTypeIndex;
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        // The timestamp field is left out of this text.
        return String.format(Locale.US, "RawDataPoint{%s@[%s, %s](%d,%d)}", Arrays.toString(this.values), Long.valueOf(this.endTime), Long.valueOf(this.startTime), Integer.valueOf(this.dataSourceIndex), Integer.valueOf(this.dataTypeIndex));
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int beginObjectHeader = i6.c_2.a(parcel);
        i6.c_2.w(parcel, 1, this.startTime);
        i6.c_2.w(parcel, 2, this.endTime);
        // Ids run from 1 to 6 in field order, and the values array goes under id 3 with the
        // caller's flags.
        i6.c_2.G(parcel, 3, this.values, i, false);
        i6.c_2.s(parcel, 4, this.dataSourceIndex);
        i6.c_2.s(parcel, 5, this.dataTypeIndex);
        i6.c_2.w(parcel, 6, this.timestamp);
        i6.c_2.b(parcel, beginObjectHeader);
    }
}
