// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth, not served). There is no
// auth server here: the accounts live in a directory on this machine, which only a test fills
// (registerAccount). signInWithCredential signs in the account registered for the credential's
// provider and token, and fails for any other credential, so nobody is ever signed in by itself.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    /**
     * Held only in memory, so a new process starts signed out; Firebase Auth keeps the signed-in
     * user across restarts.
     */
    private FirebaseUser currentUser;

    /**
     * Always returns the one instance; Firebase's getInstance throws unless a default FirebaseApp
     * has been initialized.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Test hook: the account that a credential of this provider and token signs in. */
    public synchronized void registerAccount(String providerId, String token, FirebaseUser user) {
        accounts.put(providerId + "|" + token, user);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = accounts.get(credential.getProvider() + "|" + credential.getToken());
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        currentUser = user;
        // The task is already complete when returned; Firebase completes it only after the auth
        // server answers.
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void remove(FirebaseUser user) {
        accounts.values().removeIf(u -> u == user);
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
