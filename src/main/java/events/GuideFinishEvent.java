package events;

/**
 * Posted when the new-user guide is done, so the guide screens finish themselves.
 */
public class GuideFinishEvent {
}
