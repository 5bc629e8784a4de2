package event;

/**
 * Posted to the workout screen about its pages; it carries nothing.
 */
public class ExercisePageEvent {
}
