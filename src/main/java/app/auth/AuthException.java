/*
 * Checked exception for sign-in failures, with optional message and cause constructors.
 */
package app.auth;

public final class AuthException extends Exception {

    public AuthException() {}
    public AuthException(String str) {
        super(str);
    }

    public AuthException(String str, Throwable th) {
        super(str, th);
    }
}
