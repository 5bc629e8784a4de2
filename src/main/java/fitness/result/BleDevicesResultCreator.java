/*
 * Rebuilds a BleDevicesResult from a Parcel by reading numbered fields until the parcel position
 * reaches the end value from i6.b_2.L, then hands both fields to the constructor.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;

import java.util.ArrayList;

public final class BleDevicesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i6.b_2.L(parcel);
        ArrayList arrayList = null;
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = i6.b_2.D(parcel);
            int fieldId = i6.b_2.w(header);
            // Field 1 holds the device list and field 2 the status, matching the numbers
            // BleDevicesResult.writeToParcel uses; any other number goes to i6.b_2.K.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    i6.b_2.K(parcel, header);
                } else {
                    status = i6.b_2.p(parcel, header, Status.CREATOR);
                }
            } else {
                arrayList = i6.b_2.u(parcel, header, BleDevice.CREATOR);
            }
        }
        i6.b_2.v(parcel, end);
        return new BleDevicesResult(arrayList, status);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BleDevicesResult[i];
    }
}
