/*
 * Immutable event with one type field; WEIGHT_UPDATED is the only value.
 */
package app.events;

/**
 * Posted when the stored weight has changed.
 */
public class WeightEvent {
    public enum Type {
        WEIGHT_UPDATED
    }

    public final Type type;

    public WeightEvent(Type type) {
        this.type = type;
    }
}
