// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser, not served): a signed-in
// user with the identity of the provider it signed in with.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final List<UserInfo> providerData;

    /**
     * A user as a test registers it (FirebaseAuth.registerAccount): providerId is the provider of
     * the identity it signs in with ("google.com", "facebook.com").
     */
    public FirebaseUser(String uid, String email, String displayName, Uri photoUrl, final String providerId) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        final FirebaseUser user = this;
        this.providerData = Collections.<UserInfo>singletonList(new UserInfo() {
            @Override
            public String getUid() {
                // The provider identity gives back the Firebase uid here, whereas in Firebase a
                // provider identity's uid is the user's id at that provider.
                return user.uid;
            }

            @Override
            public String getProviderId() {
                return providerId;
            }

            @Override
            public String getDisplayName() {
                return user.displayName;
            }

            @Override
            public Uri getPhotoUrl() {
                return user.photoUrl;
            }

            @Override
            public String getEmail() {
                return user.email;
            }
        });
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    /** Deletes the account: it can no longer sign in, and it is signed out if it is the current user. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().remove(this);
        // Always succeeds at once; in Firebase the delete can fail, for example with
        // FirebaseAuthRecentLoginRequiredException.
        return Tasks.forResult(null);
    }
}
