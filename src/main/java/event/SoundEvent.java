package event;

/**
 * Posted by the sound options dialog when a sound setting was changed.
 */
public class SoundEvent {
}
