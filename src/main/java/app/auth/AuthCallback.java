/*
 * Reports a sign-in outcome: the signed-in FirebaseUser, a cancellation, or an error.
 */
package app.auth;

import com.google.firebase.auth.FirebaseUser;

public interface AuthCallback {
    void onSuccess(FirebaseUser user);
    void onCancel();
    void onError(Exception e);
}
