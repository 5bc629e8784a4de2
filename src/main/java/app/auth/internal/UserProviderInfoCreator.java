/*
 * Rebuilds a UserProviderInfo from a parcel: id 1 is the provider id, id 2 the display name and id
 * 3 a typed list read with the j0_2 creator. Any other id is skipped, and fields not present stay
 * null. The values go straight to the package constructor, so none of the checks in
 * createFromProviders apply here.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import i6.ParcelReader;

public final class UserProviderInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop below.
        int end = ParcelReader.validateObjectHeader(parcel);
        String providerId = null;
        String displayName = null;
        ArrayList<com.google.firebase.auth.j0_2> providers = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    providerId = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    displayName = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    providers = ParcelReader.createTypedList(parcel, header, com.google.firebase.auth.j0_2.CREATOR);
                    break;
                default:
                    // Skipping unknown ids keeps reading aligned with the next header.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new UserProviderInfo(providerId, displayName, providers);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserProviderInfo[size];
    }
}
