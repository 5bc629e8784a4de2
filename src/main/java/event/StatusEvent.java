package event;

/**
 * Tells the countdown service that the exercise announcement is done.
 */
public class StatusEvent {
}
