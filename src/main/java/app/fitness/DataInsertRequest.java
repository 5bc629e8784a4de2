/*
 * Holds a data set, an optional callback service and a flag, and writes them as tagged parcel
 * fields 1, 2 and 4. DataInsertRequestCreator reads them back through the binder constructor.
 * Equality, hashing and the string form depend on the data set alone, so two requests that differ
 * only in service or flag compare equal.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public final class DataInsertRequest extends AbstractSafeParcelable {

    private final DataSet dataSet;
    private final zzcn service;
    private final boolean enabled;

    /**
     * This is the decoding path: a null binder gives a null service, and any other binder is
     * converted through zzcm.zzj.
     */
    DataInsertRequest(DataSet dataSet, IBinder binder, boolean enabled) {
        this.dataSet = dataSet;
        zzcn callback;
        callback = binder == null ? null : zzcm.zzj(binder);
        this.service = callback;
        this.enabled = enabled;
    }

    public DataInsertRequest(DataSet dataSet, zzcn service, boolean enabled)
    {
        this.dataSet = dataSet;
        this.service = service;
        this.enabled = enabled;
    }

    /**
     * Only the data set is compared, so the service and the enabled flag play no part in equality.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return !(other instanceof DataInsertRequest) ? false : com.google.android.gms.common.internal.Objects.equal(this.dataSet, ((DataInsertRequest)other).dataSet);
        }
    }

    public final int hashCode() {
        return com.google.android.gms.common.internal.Objects.hashCode(this.dataSet);
    }

    public final String toString() {
        return com.google.android.gms.common.internal.Objects.toStringHelper(this)
                .add("dataSet", dataSet).toString();
    }

    /**
     * The service travels as its binder under field 2, and a null service is written as a null
     * binder, which the binder constructor maps back to null. Field 3 is never written.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, dataSet, i, false);
        IBinder binder;
        if(service == null){
            binder = null;
        } else{
            binder = service.asBinder();
        }
        ParcelWriter.writeIBinder(parcel, 2, binder, false);
        ParcelWriter.writeBoolean(parcel, 4, this.enabled);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<DataInsertRequest> CREATOR = (Parcelable.Creator)(new DataInsertRequestCreator());
}
