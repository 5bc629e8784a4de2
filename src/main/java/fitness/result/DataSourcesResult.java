/*
 * Pairs a Status with a read-only list of s6.a_2 entries and moves both through an Android Parcel,
 * with the list as field 1 and the status as field 2. DataSourcesResultCreator, behind CREATOR,
 * handles the way back. Equality, hashing and the string form use both fields.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;

import java.util.Collections;
import java.util.List;

/**
 * Result holding a list of data sources and a status.
 */
public class DataSourcesResult extends i6.a_2 implements k_2 {

    @RecentlyNonNull
    public static final Parcelable.Creator<DataSourcesResult> CREATOR = new DataSourcesResultCreator();
    private final List<s6.a_2> dataSources;
    private final Status status;

    public DataSourcesResult(@RecentlyNonNull List<s6.a_2> dataSources, @RecentlyNonNull Status status) {
        // The wrapped view blocks writes through getDataSources, but edits to the caller's
        // original list remain visible.
        this.dataSources = Collections.unmodifiableList(dataSources);
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        // An identical reference falls through to true at the end. Otherwise the object must be a
        // DataSourcesResult with an equal status and a list that p_2.a accepts. These are checked
        // in that order, so the cast runs only after instanceof succeeds.
        if (this != o) {
            DataSourcesResult c;
            if (o instanceof DataSourcesResult
                    && status.equals((c = (DataSourcesResult) o).status)
                    && p_2.a(dataSources, c.dataSources)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(status, dataSources);
    }

    @RecentlyNonNull
    public List<s6.a_2> getDataSources() {
        return dataSources;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("dataSources", dataSources)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int position = i6.c_2.a(parcel);
        i6.c_2.H(parcel, 1, getDataSources(), false);
        i6.c_2.C(parcel, 2, getStatus(), i, false);
        i6.c_2.b(parcel, position);
    }
}
