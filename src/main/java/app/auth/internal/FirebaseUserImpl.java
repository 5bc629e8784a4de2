/*
 * Holds the state of one signed-in user: an access token, the ProviderUserRecord entries with one
 * chosen as primary, provider ids, flags, MFA settings, a credential and grouped provider data.
 * The profile getters J, a, c0, m0 and q0 all delegate to the primary record, so u0 must have run
 * before them; the public constructor calls it. The anonymous flag is resolved lazily by r0 from
 * the token's sign-in provider and cached. writeToParcel writes every field under ids 1 to 12,
 * resolving the anonymous flag through r0 as it goes.
 */
package app.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzadg;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import i6.ParcelWriter;

public final class FirebaseUserImpl extends com.google.firebase.auth.t_2 {

    /**
     * Reads the parcel form that writeToParcel produces.
     */
    public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new FirebaseUserCreator();
    /**
     * Null until x0 is called, unless the package constructor supplied it; zze and zzf dereference
     * it without a check.
     */
    private zzadg accessToken;
    /**
     * Chosen by u0: the entry whose J() is "firebase", or else the first entry.
     */
    private ProviderUserRecord primaryInfo;
    private final String appName;
    /**
     * Written to the parcel as field 4 and not read anywhere else in this class.
     */
    private String implName;
    /**
     * Every entry that u0 was given, the primary one included, cast to ProviderUserRecord.
     */
    private List userInfos;
    /**
     * J() of each entry except the "firebase" one, in list order.
     */
    private List providerIds;
    private String version;
    /**
     * Null means not yet resolved; r0 fills it in, and t0 and clearAnonymous force it to false.
     */
    private Boolean anonymous;
    private MfaSettings mfaSettings;
    private boolean newUser;
    private com.google.firebase.auth.f1_2 credential;
    /**
     * Null when y0 got a null or empty list; getProviderList then returns an empty list.
     */
    private ProviderDataGroup providerGroups;

    /**
     * Takes every field as given, as when the parcel creator rebuilds a user; u0 is not run, so
     * primaryInfo is whatever was passed.
     */
    FirebaseUserImpl(
            zzadg accessToken,
            ProviderUserRecord primaryInfo,
            String appName,
            String implName,
            List userInfos,
            List providerIds,
            String version,
            Boolean anonymous,
            MfaSettings mfaSettings,
            boolean newUser,
            com.google.firebase.auth.f1_2 credential,
            ProviderDataGroup providerGroups) {

        this.accessToken = accessToken;
        this.primaryInfo = primaryInfo;
        this.appName = appName;
        this.implName = implName;
        this.userInfos = userInfos;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymous = anonymous;
        this.mfaSettings = mfaSettings;
        this.newUser = newUser;
        this.credential = credential;
        this.providerGroups = providerGroups;
    }

    /**
     * Leaves anonymous null so that the first call to r0 works it out.
     */
    public FirebaseUserImpl(FirebaseApp firebaseApp, List userInfos) {
        Preconditions.checkNotNull(firebaseApp);
        this.appName = firebaseApp.getName();
        this.implName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        // Sets primaryInfo; an empty list makes the get(0) fallback in u0 throw
        // IndexOutOfBoundsException.
        u0(userInfos);
    }

    public final com.google.firebase.auth.f1_2 getCredential() {
        return this.credential;
    }

    public final FirebaseUserImpl withVersion(String version) {
        this.version = version;
        return this;
    }

    public final FirebaseUserImpl clearAnonymous() {
        this.anonymous = false;
        return this;
    }

    /**
     * With no groups it returns a fresh empty list each time, so callers never see null, and
     * adding to that list changes nothing here.
     */
    public final List getProviderList() {
        ProviderDataGroup providerGroups = this.providerGroups;
        return (providerGroups != null) ? providerGroups.getProviders() : new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setCredential(com.google.firebase.auth.f1_2 credential) {
        this.credential = credential;
    }

    public final void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public final void setMfaSettings(MfaSettings mfaSettings) {
        this.mfaSettings = mfaSettings;
    }

    public final boolean isNewUser() {
        return this.newUser;
    }

    @Override
    public final String J() {
        return this.primaryInfo.J();
    }

    @Override
    public final Uri a() {
        return this.primaryInfo.a();
    }

    @Override
    public final String c0() {
        return this.primaryInfo.c0();
    }

    @Override
    public final String m0() {
        return this.primaryInfo.getEmail();
    }

    /**
     * Wraps this user in a new UserMetadataImpl on each call.
     */
    @Override
    public final com.google.firebase.auth.z_2 n0() {
        return new UserMetadataImpl(this);
    }

    @Override
    public final List<? extends com.google.firebase.auth.m0_2> o0() {
        return this.userInfos;
    }

    // Reads the tenant from the "firebase" claim of the access token.
    @Override
    public final String p0() {
        if (this.accessToken != null) {
            if (this.accessToken.zze() != null) {
                // Parses the token's zze() string to get its claims; the "firebase" claim is cast
                // to a string map without a check.
                Map<String, Object> claims = TokenPayloadParser.parse(this.accessToken.zze()).getClaims();
                Map<String, String> firebase = (Map<String, String>) claims.get("firebase");
                if (firebase != null) {
                    return firebase.get("tenant");
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public final String q0() {
        return this.primaryInfo.getProviderId();
    }

    /**
     * Only a null or true flag is recomputed, so once false it stays false. More than one user
     * info means not anonymous; otherwise the user is anonymous unless the token's sign-in
     * provider is exactly "custom". For example, one info and provider "custom" gives false, while
     * one info and provider "password", or no token at all (provider ""), gives true.
     */
    @Override
    public final boolean r0() {
        String signInProvider;
        Boolean anonymous = this.anonymous;
        if (anonymous == null || anonymous) {
            zzadg accessToken = this.accessToken;
            if (accessToken != null) {
                signInProvider = TokenPayloadParser.parse(accessToken.zze()).getSignInProvider();
            } else {
                signInProvider = "";
            }
            boolean isAnonymous;
            if (this.userInfos.size() > 1) {
                isAnonymous = false;
            } else {
                isAnonymous = signInProvider == null || !signInProvider.equals("custom");
            }
            this.anonymous = isAnonymous;
        }
        return this.anonymous;
    }

    @Override
    public final FirebaseApp s0() {
        // Looks the app up again by name on each call rather than holding the instance.
        return FirebaseApp.getInstance(this.appName);
    }

    @Override
    public final com.google.firebase.auth.t_2 t0() {
        // Makes r0 return false from now on without looking at the token.
        clearAnonymous();
        return this;
    }

    // The entry with the "firebase" id becomes the primary info; the others' ids are collected.
    @Override
    public final synchronized com.google.firebase.auth.t_2 u0(List userInfos) {
        Preconditions.checkNotNull(userInfos);
        // Both lists are rebuilt from scratch, so entries from an earlier call are dropped.
        this.userInfos = new ArrayList(userInfos.size());
        this.providerIds = new ArrayList(userInfos.size());
        for (int i = 0; i < userInfos.size(); i++) {
            com.google.firebase.auth.m0_2 userInfo = (com.google.firebase.auth.m0_2) userInfos.get(i);
            if (userInfo.J().equals("firebase")) {
                // Each entry must be a ProviderUserRecord or the cast throws ClassCastException; a
                // second "firebase" entry replaces the first as primary.
                this.primaryInfo = (ProviderUserRecord) userInfo;
            } else {
                this.providerIds.add(userInfo.J());
            }
            this.userInfos.add((ProviderUserRecord) userInfo);
        }
        // primaryInfo is not cleared at the start, so on a later call with no "firebase" entry the
        // earlier primary is kept instead of the first entry.
        if (this.primaryInfo == null) {
            this.primaryInfo = (ProviderUserRecord) this.userInfos.get(0);
        }
        return this;
    }

    @Override
    public final zzadg v0() {
        return this.accessToken;
    }

    @Override
    public final List w0() {
        return this.providerIds;
    }

    @Override
    public final void x0(zzadg accessToken) {
        // Rejects null, so after this call zze and zzf can read the token.
        this.accessToken = Preconditions.checkNotNull(accessToken);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.accessToken, flags, false);
        ParcelWriter.writeParcelable(parcel, 2, this.primaryInfo, flags, false);
        ParcelWriter.writeString(parcel, 3, this.appName, false);
        ParcelWriter.writeString(parcel, 4, this.implName, false);
        ParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        ParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
        ParcelWriter.writeString(parcel, 7, this.version, false);
        // Calling r0 here can store a freshly computed anonymous flag as a side effect of writing.
        ParcelWriter.writeBooleanObject(parcel, 8, r0(), false);
        ParcelWriter.writeParcelable(parcel, 9, this.mfaSettings, flags, false);
        // Written as a plain boolean because newUser is a primitive, unlike the Boolean in field
        // 8.
        ParcelWriter.writeBoolean(parcel, 10, this.newUser);
        ParcelWriter.writeParcelable(parcel, 11, this.credential, flags, false);
        ParcelWriter.writeParcelable(parcel, 12, this.providerGroups, flags, false);
        ParcelWriter.finishObjectHeader(parcel, beginHeader);
    }

    // Splits the entries by kind; a null or empty list clears the groups.
    @Override
    public final void y0(List userInfos) {
        ProviderDataGroup providerDataGroup;
        if (userInfos != null && !userInfos.isEmpty()) {
            ArrayList providers = new ArrayList();
            ArrayList nonProviders = new ArrayList();
            // Entries that are neither j0_2 nor z0_2 are dropped; an entry that is both counts
            // only as j0_2, since that check comes first.
            for (com.google.firebase.auth.b0_2 info : (List<com.google.firebase.auth.b0_2>) userInfos) {
                if (info instanceof com.google.firebase.auth.j0_2) {
                    providers.add((com.google.firebase.auth.j0_2) info);
                } else {
                    if (info instanceof com.google.firebase.auth.z0_2) {
                        nonProviders.add((com.google.firebase.auth.z0_2) info);
                    }
                }
            }
            providerDataGroup = new ProviderDataGroup(providers, nonProviders);
        } else {
            providerDataGroup = null;
        }
        this.providerGroups = providerDataGroup;
    }

    /**
     * Returns the stored MfaSettings through the u_2 type; it may be null.
     */
    public final com.google.firebase.auth.u_2 getMfaSettings() {
        return this.mfaSettings;
    }

    @Override
    public final String zze() {
        return this.accessToken.zze();
    }

    @Override
    public final String zzf() {
        // Reads zzh() of the token, not zze().
        return this.accessToken.zzh();
    }
}
