/*
 * Checked exception that carries only a message and is visible within this package.
 */
package app.auth.internal;

final class InternalAuthException extends Exception {
    public InternalAuthException(String message) {
        super(message);
    }
}
