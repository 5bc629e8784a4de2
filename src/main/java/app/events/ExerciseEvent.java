/*
 * Event holding one final Type value; the enum gathers account, sync outcome and data-change cases
 * in one type.
 */
package app.events;

/**
 * General app event: account, settings sync, progress, reminder and training changes.
 */
public class ExerciseEvent {
    public enum Type {
        LOGIN, LOGOUT, ACCOUNT_DELETED, ACCOUNT_DELETE_FAILED,
        START, SUCCESS, FAILURE,
        REFRESH, PROGRESS_UPDATED, REMINDERS_CHANGED, TRAINING_CHANGED
    }

    public final Type type;

    public ExerciseEvent(Type type) {
        this.type = type;
    }
}
