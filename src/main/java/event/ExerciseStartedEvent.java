package event;

/**
 * Posted when the workout screen has been created.
 */
public class ExerciseStartedEvent {
}
