/*
 * Rebuilds a UserInfoBundle from a parcel by walking tagged fields up to the object's end offset.
 * Ids 1 and 6 are typed lists read with the j0_2 and z0_2 creators, id 2 is a UserProviderInfo, id
 * 3 a string, id 4 an f1_2 credential and id 5 a FirebaseUserImpl read through that class's
 * CREATOR. Any other id is skipped; absent fields stay null, so the bundle can hold nulls for any
 * of its six parts.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import i6.ParcelReader;

public final class UserInfoBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned offset marks where this object's fields end.
        int end = ParcelReader.validateObjectHeader(parcel);
        FirebaseUserImpl firebaseUser = null;
        ArrayList<com.google.firebase.auth.j0_2> users = null;
        UserProviderInfo userProviderInfo = null;
        String name = null;
        com.google.firebase.auth.f1_2 credential = null;
        ArrayList<com.google.firebase.auth.z0_2> providers = null;
        // Fields can arrive in any order; a repeated id keeps the last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    users = ParcelReader.createTypedList(parcel, header, com.google.firebase.auth.j0_2.CREATOR);
                    break;
                case 2:
                    userProviderInfo = ParcelReader.createParcelable(parcel, header, UserProviderInfo.CREATOR);
                    break;
                case 3:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    credential = ParcelReader.createParcelable(parcel, header, com.google.firebase.auth.f1_2.CREATOR);
                    break;
                case 5:
                    // Reads a whole nested user, token and lists included, through
                    // FirebaseUserImpl.CREATOR.
                    firebaseUser = ParcelReader.createParcelable(parcel, header, FirebaseUserImpl.CREATOR);
                    break;
                case 6:
                    providers = ParcelReader.createTypedList(parcel, header, com.google.firebase.auth.z0_2.CREATOR);
                    break;
                default:
                    // Skips the payload of an unknown id so that reading stays aligned.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading ended exactly at the object's end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 1 to 6 in order.
        return new UserInfoBundle(users, userProviderInfo, name, credential, firebaseUser, providers);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfoBundle[size];
    }
}
