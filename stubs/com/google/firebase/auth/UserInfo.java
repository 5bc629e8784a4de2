// Stand-in for Firebase Auth (com.google.firebase.auth.UserInfo, not served): one identity of a
// user at a sign-in provider.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {

    String getUid();

    String getProviderId();

    String getDisplayName();

    Uri getPhotoUrl();

    String getEmail();
}
