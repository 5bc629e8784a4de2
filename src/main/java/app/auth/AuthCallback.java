package app.auth;

import com.google.firebase.auth.q_2;

public interface AuthCallback {
    void onSuccess(q_2 user);
    void onCancel();
    /**
     * Receives AuthException, NetworkException or FacebookException, not only AuthException.
     */
    void onError(Exception e);
}
