/*
 * Pairs a Status with a single DataSet that may be null, and moves both through an Android Parcel.
 * writeToParcel stores the status as field 1 and the data set as field 2, and
 * DataReadResultCreator, exposed as CREATOR, reads them back by those numbers. Equality, hashing
 * and the string form all depend on both fields.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

/**
 * Result holding a status and an optional {@link DataSet}.
 */
public class DataReadResult extends i6.a_2 implements k_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<DataReadResult> CREATOR = new DataReadResultCreator();
    private final Status status;
    private final DataSet dataSet;

    public DataReadResult(@RecentlyNonNull Status status, DataSet dataSet) {
        this.status = status;
        this.dataSet = dataSet;
    }

    @RecentlyNonNull
    public static DataReadResult create(@RecentlyNonNull Status status, @RecentlyNonNull DataType dataType) {
        // Unlike the public constructor, create always yields a non-null DataSet: it builds an
        // s6.a_2 for dataType through the nested a_3 builder, and DataSet.m0(...).b() is built
        // from it.
        s6.a_2 dataSource = new s6.a_2.a_3()
                .f(1)
                .d(dataType)
                .a();

        return new DataReadResult(status, DataSet.m0(dataSource).b());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataReadResult)) {
            return false;
        }
        DataReadResult c = (DataReadResult) o;
        // Two results match only when their statuses are equal and p_2.a accepts both data sets,
        // which may be null here.
        return status.equals(c.status) && p_2.a(
                dataSet, c.dataSet
        );
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(status, dataSet);
    }

    @RecentlyNullable
    public DataSet getDataSet() {
        return dataSet;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("dataPoint", dataSet)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = i6.c_2.a(parcel);
        i6.c_2.C(parcel, 1, getStatus(), i, false);
        i6.c_2.C(parcel, 2, getDataSet(), i, false);
        i6.c_2.b(parcel, start);
    }
}
