/*
 * Holds two private boolean flags, enabled and locked, both initially false.
 */
package app.auth.internal;

public final class FlagHolder extends com.google.firebase.auth.p_2 {
    private boolean enabled = false;
    private boolean locked = false;
}
