/*
 * Parcelable value of a provider id, a display name and a list of j0_2 entries. writeToParcel uses
 * field ids 1 to 3, which UserProviderInfoCreator reads back through the package constructor.
 * createFromProviders is the other way in: it keeps only the j0_2 entries of a mixed list,
 * requires a non-empty display name and leaves the provider id null.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import i6.ParcelWriter;

public final class UserProviderInfo extends com.google.firebase.auth.d0_2 {

    /**
     * Decodes the ids 1 to 3 written by writeToParcel.
     */
    public static final Parcelable.Creator<UserProviderInfo> CREATOR = new UserProviderInfoCreator();
    private String providerId;
    private String displayName;
    private List<com.google.firebase.auth.j0_2> providers;

    /**
     * Used only by createFromProviders, which fills the fields afterwards.
     */
    private UserProviderInfo() {}

    /**
     * Stores the list as given, without copying.
     */
    UserProviderInfo(String providerId, String displayName, List<com.google.firebase.auth.j0_2> providers) {
        this.providerId = providerId;
        this.displayName = displayName;
        this.providers = providers;
    }

    public final String getProviderId() {
        return providerId;
    }

    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, providerId, false);
        ParcelWriter.writeString(parcel, 2, displayName, false);
        ParcelWriter.writeTypedList(parcel, 3, providers, false);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * checkNotNull rejects a null list and checkNotEmpty rejects a null or empty name, both before
     * anything is built. An empty list is allowed and gives an empty provider list.
     */
    public static UserProviderInfo createFromProviders(List providers, String displayName) {
        Preconditions.checkNotNull(providers);
        Preconditions.checkNotEmpty(displayName);
        UserProviderInfo userProviderInfo = new UserProviderInfo();
        // A fresh list, so later changes to the input do not reach this object.
        userProviderInfo.providers = new ArrayList<>();
        // Only entries of the j0_2 kind are kept.
        for (com.google.firebase.auth.b0_2 provider : (List<com.google.firebase.auth.b0_2>) providers) {
            if (provider instanceof com.google.firebase.auth.j0_2) {
                userProviderInfo.providers.add((com.google.firebase.auth.j0_2) provider);
            }
        }
        userProviderInfo.displayName = displayName;
        // providerId is never set on this path, so getProviderId returns null.
        return userProviderInfo;
    }
}
