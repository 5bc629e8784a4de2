/*
 * Pairs a Status with a read-only list of BleDevice objects, and can be flattened into an Android
 * Parcel and rebuilt from one. writeToParcel tags the list with field number 1 and the status with
 * 2. BleDevicesResultCreator, reached through CREATOR, reads them back by those numbers into the
 * public constructor. equals, hashCode and toString all draw on the same two fields.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.fitness.data.BleDevice;

import java.util.Collections;
import java.util.List;

/**
 * Result holding a list of BLE devices and a status.
 */
@Deprecated
public class BleDevicesResult extends i6.a_2 implements k_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<BleDevicesResult> CREATOR = new BleDevicesResultCreator();
    private final List<BleDevice> bleDevices;
    private final Status status;

    /**
     * The device list is kept as an unmodifiable view.
     */
    public BleDevicesResult(
            @RecentlyNonNull List<BleDevice> bleDevices,
            @RecentlyNonNull Status status
    ) {
        // Collections.unmodifiableList gives a read-only view, so callers of getBleDevices cannot
        // add or remove devices, but later changes made through the list the caller passed in
        // still show through.
        this.bleDevices = Collections.unmodifiableList(bleDevices);
        this.status = status;
    }

    @RecentlyNonNull
    public static BleDevicesResult fromStatus(@RecentlyNonNull Status status){
        // Builds a result with an empty device list, so results made here never return null from
        // getBleDevices.
        return new BleDevicesResult(Collections.emptyList(), status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BleDevicesResult)) {
            return false;
        }
        BleDevicesResult bleDevicesResult = (BleDevicesResult) o;
        // Two results are equal only when their statuses are equal and p_2.a accepts both device
        // lists; hashCode passes the same two fields to p_2.b, so change both together.
        return status.equals(bleDevicesResult.status) && p_2.a(
                bleDevices,
                bleDevicesResult.bleDevices);
    }

    /**
     * Return status of the response
     */
    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(
                status,
                bleDevices);
    }

    @RecentlyNonNull
    public List<BleDevice> getBleDevices() {
        return bleDevices;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("bleDevices", bleDevices)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int position = i6.c_2.a(parcel);
        i6.c_2.H(parcel, 1, getBleDevices(), false);
        i6.c_2.C(parcel, 2, getStatus(), flags, false);
        i6.c_2.b(parcel, position);
    }
}
