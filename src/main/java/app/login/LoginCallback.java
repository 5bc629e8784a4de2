/*
 * Receives the outcome of a login attempt: the signed-in Firebase user, a cancel, or an error.
 */
package app.login;

import com.google.firebase.auth.FirebaseUser;

public interface LoginCallback {

    void onSuccess(FirebaseUser firebaseUser);

    void onCancel();
    void onError(Exception exc);

}
