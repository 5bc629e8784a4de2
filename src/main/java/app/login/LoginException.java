/*
 * Checked exception for login failures; it carries a message and, optionally, the underlying
 * cause.
 */
package app.login;

public final class LoginException extends Exception {


    public LoginException(String str) {
        super(str);
    }

    public LoginException(String str, Throwable th) {
        super(str, th);
    }

    public LoginException() {
    }

}
