package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;

import java.util.List;

/**
 * Result holding a status and a list of entries.
 */
@Deprecated
public class DataSetListResult extends i6.a_2 implements k_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<DataSetListResult> CREATOR = new DataSetListResultCreator();
    private final List<s6.d_2> dataSets;
    private final Status status;

    /**
     * @param status the status of the result
     * @param dataSets the list of entries
     */
    public DataSetListResult(
            @RecentlyNonNull Status status, @RecentlyNonNull List<s6.d_2> dataSets) {
        this.status = status;
        // Unlike most results here, the list is kept as passed, without a read-only view. Later
        // changes by the caller are visible through getDataSets.
        this.dataSets = dataSets;
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    /**
     * Returns the list of entries.
     */
    @RecentlyNonNull
    public List<s6.d_2> getDataSets() {
        return dataSets;
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        int position = i6.c_2.a(dest);
        // The order here is the reverse of BleDevicesResult: the status goes under id 1 and the
        // list under id 2.
        i6.c_2.C(dest, 1, getStatus(), flags, false);
        i6.c_2.H(dest, 2, getDataSets(), false);
        i6.c_2.b(dest, position);
    }
}
