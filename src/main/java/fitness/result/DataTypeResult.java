/*
 * Pairs a Status with a DataType that may be null, and flattens both into an Android Parcel for
 * DataTypeResultCreator, exposed as CREATOR, to read back. Equality, hashing and the string form
 * use both fields.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.fitness.data.DataType;

/**
 * Result holding a status and an optional {@link DataType}.
 */
@Deprecated
public class DataTypeResult extends i6.a_2 implements k_2 {

    @RecentlyNonNull
    public static final Parcelable.Creator<DataTypeResult> CREATOR = new DataTypeResultCreator();
    private final Status status;
    private final DataType dataType;

    public DataTypeResult(@RecentlyNonNull Status status, DataType dataType) {
        this.status = status;
        this.dataType = dataType;
    }

    @RecentlyNonNull
    public static DataTypeResult fromStatus(@RecentlyNonNull Status status){
        // A result built from a status alone carries a null DataType, so callers of getDataType
        // must handle null.
        return new DataTypeResult(status, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataTypeResult)) {
            return false;
        }
        DataTypeResult c = (DataTypeResult) o;
        // Statuses are compared with equals, and the possibly null data types through p_2.a.
        return status.equals(c.status) && p_2.a(
                dataType, c.dataType
        );
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(status, dataType);
    }

    @RecentlyNullable
    public DataType getDataType() {
        return dataType;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("dataType", dataType)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int position = i6.c_2.a(parcel);
        i6.c_2.C(parcel, 1, getStatus(), i, false);
        // The data type is stored under field number 3, not 2, while the status uses 1; any reader
        // must look for these same numbers.
        i6.c_2.C(parcel, 3, getDataType(), i, false);
        i6.c_2.b(parcel, position);
    }
}
