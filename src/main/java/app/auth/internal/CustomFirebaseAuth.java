/*
 * Subclass of FirebaseAuth that forwards its app and both dependency providers unchanged to the
 * superclass constructor.
 */
package app.auth.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import t8.DependencyProvider;

public final class CustomFirebaseAuth extends FirebaseAuth {
    public CustomFirebaseAuth(FirebaseApp firebaseApp, DependencyProvider internalAuthProvider, DependencyProvider gen) {
        super(firebaseApp, internalAuthProvider, gen);
    }
}
