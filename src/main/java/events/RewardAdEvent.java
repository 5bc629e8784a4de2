/*
 * Immutable event holding the reward result code as a single final int.
 */
package events;

/**
 * Result of a rewarded video: the type codes are the ones RewardAdHelper posts (1, 2, 3).
 */
public class RewardAdEvent {
    public final int type;

    public RewardAdEvent(int type) {
        this.type = type;
    }
}
