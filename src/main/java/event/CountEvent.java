/*
 * Immutable event holding the current countdown value as a final int.
 */
package event;

/**
 * The pre-exercise count (3-2-1); a count of zero or less hides the overlay.
 */
public class CountEvent {
    public final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
