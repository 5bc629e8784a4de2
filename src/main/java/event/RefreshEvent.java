package event;

/**
 * Posted by the countdown service on each tick so the exercise screens redraw their times.
 */
public class RefreshEvent {
}
