/*
 * Rebuilds a ProviderUserRecord from a parcel by reading tagged fields until the object's end
 * offset. Each field header gives an id: 1 to 6 and 8 are strings, 7 is the email-verified
 * boolean, and any other id is skipped, so unknown fields do no harm. Absent fields stay null or
 * false.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import i6.ParcelReader;

public final class ProviderUserRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the offset where this object's data ends, which
        // bounds the loop.
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean isEmailVerified = false;
        String uid = null;
        String providerId = null;
        // Ids 3, 4 and 5 fill displayName, photoUrl and email, but the constructor below takes
        // them in the order email, photoUrl, displayName; a new field must go to the matching
        // argument, not the matching position.
        String email = null, photoUrl = null, displayName = null, phone = null, rawId = null;
        // Fields may come in any order; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    uid = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    providerId = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    displayName = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    photoUrl = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    email = ParcelReader.createString(parcel, header);
                    break;
                case 6:
                    phone = ParcelReader.createString(parcel, header);
                    break;
                case 7:
                    isEmailVerified = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    rawId = ParcelReader.createString(parcel, header);
                    break;
                default:
                    // Advances past the field's payload so that the next header is read from the
                    // right place.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ProviderUserRecord(uid, providerId, email, photoUrl, displayName, phone, isEmailVerified, rawId);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives the typed array that parcel list reading needs.
        return new ProviderUserRecord[size];
    }
}
