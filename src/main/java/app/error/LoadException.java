/*
 * A FirebaseException subclass whose only constructor passes its message to the parent.
 */
package app.error;

import com.google.firebase.FirebaseException;

public class LoadException extends FirebaseException {
    public LoadException(String message) {
        super(message);
    }
}
