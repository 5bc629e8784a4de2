package app.error;

import com.google.firebase.j_2;

/**
 * Only a message is passed up to the parent; no cause is attached.
 */
public class LoadException extends j_2 {
    public LoadException(String message) {
        super(message);
    }
}
