/*
 * Rebuilds a DataReadResult from a Parcel, reading numbered fields until the parcel position
 * reaches the end value from i6.b_2.L.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public final class DataReadResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i6.b_2.L(parcel);
        DataSet dataSet = null;
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = i6.b_2.D(parcel);
            int fieldId = i6.b_2.w(header);
            // Field 1 is the status and field 2 the data set, the reverse of
            // BleDevicesResultCreator and matching DataReadResult.writeToParcel; a field that
            // never appears stays null when passed to the constructor.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    i6.b_2.K(parcel, header);
                } else {
                    dataSet = i6.b_2.p(parcel, header, DataSet.CREATOR);
                }
            } else {
                status = i6.b_2.p(parcel, header, Status.CREATOR);
            }
        }
        i6.b_2.v(parcel, end);
        return new DataReadResult(status, dataSet);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataReadResult[i];
    }
}
