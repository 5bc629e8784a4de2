package event;

/**
 * Posted when the weight/height units were changed.
 */
public class UnitChangedEvent {
}
