/*
 * Immutable event with one type field; REFRESH_REMINDER is the only value.
 */
package app.events;

/**
 * Posted when the reminders were changed.
 */
public class ReminderEvent {
    public enum Type {
        REFRESH_REMINDER
    }

    public final Type type;

    public ReminderEvent(Type type) {
        this.type = type;
    }
}
