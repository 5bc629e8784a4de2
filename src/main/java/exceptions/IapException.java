/*
 * Checked exception, so purchase calls must catch or declare it.
 */
package exceptions;

/**
 * A purchase that could not be started or finished; the message tells why.
 */
public class IapException extends Exception {

    public IapException(String message) {
        super(message);
    }
}
