// Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential, not served): the token a
// provider sign-in (Google, Facebook) hands to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
