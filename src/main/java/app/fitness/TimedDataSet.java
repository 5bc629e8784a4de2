/*
 * Holds a time range in milliseconds, a DataSet and an optional callback service, and writes them
 * as parcel fields 1 to 4. Equality and hashing use the two times and the data set, never the
 * service. The second constructor takes another instance's range and data set while attaching a
 * new binder.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public class TimedDataSet extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<TimedDataSet> CREATOR = new SessionCreator();
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final DataSet dataSet;
    private final zzcn service;

    public TimedDataSet(long startTimeMillis, long endTimeMillis, @RecentlyNonNull DataSet dataSet, IBinder binder) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataSet = dataSet;
        zzcn callback;
        // A null binder leaves the service null, and any other binder is converted through
        // zzcm.zzj.
        callback = binder == null ? null : zzcm.zzj(binder);
        this.service = callback;
    }

    /**
     * The data set is shared by reference, not copied, and only the service comes from the new
     * binder.
     */
    public TimedDataSet(@RecentlyNonNull TimedDataSet timedDataSet, @RecentlyNonNull IBinder binder) {
        this(timedDataSet.startTimeMillis, timedDataSet.endTimeMillis, timedDataSet.getDataSet(), binder);
    }

    public boolean equals(Object object) {
        if(object == this) {
            return true;
        } else if(!(object instanceof TimedDataSet)) {
            return false;
        } else {
            TimedDataSet timedDataSet = (TimedDataSet)object;
            // Both times must match exactly and the data sets are compared with Objects.equal, so
            // two instances with different services can still be equal.
            return this.startTimeMillis == timedDataSet.startTimeMillis && this.endTimeMillis == timedDataSet.endTimeMillis && Objects.equal(this.dataSet, timedDataSet.dataSet);
        }
    }

    /**
     * Boxes both times and the data set into a three-slot array in a fixed order, and that order
     * determines the resulting hash.
     */
    public int hashCode() {
        Object[] values = new Object[3];
        // The byte index only walks positions 0 and 1, and position 2 is set directly.
        byte index = 0;
        Long boxed = this.startTimeMillis;
        values[index] = boxed;
        index = 1;
        boxed = this.endTimeMillis;
        values[index] = boxed;
        values[2] = this.dataSet;
        return Objects.hashCode(values);
    }

    @RecentlyNonNull
    public DataSet getDataSet() {
        return this.dataSet;
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    @RecentlyNonNull
    public String toString() {
        return Objects.toStringHelper(this).add("startTimeMillis", this.startTimeMillis).add("endTimeMillis", this.endTimeMillis).add("dataSet", this.dataSet).toString();
    }

    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeLong(parcel, 1, this.startTimeMillis);
        ParcelWriter.writeLong(parcel, 2, this.endTimeMillis);
        // The data set is read through getDataSet, which a subclass could override because neither
        // the class nor that method is final.
        ParcelWriter.writeParcelable(parcel, 3, this.getDataSet(), flags, false);
        IBinder binder;
        if(service == null){
            binder = null;
        } else{
            binder = service.asBinder();
        }
        // A null service is written as a null binder, and the first constructor turns that back
        // into a null service.
        ParcelWriter.writeIBinder(parcel, 4, binder, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
