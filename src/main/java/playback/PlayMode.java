/*
 * Each constant carries a stable int code for storage; fromCode maps a stored code back and falls
 * back to LOOP for any unknown value, e.g. 5 gives LOOP.
 */
package playback;

/**
 * Order in which the music player moves through its playlist; stored as its code.
 */
public enum PlayMode {
    LOOP(0),
    REPEAT_ONE(1),
    SHUFFLE(2);

    private final int code;

    PlayMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PlayMode fromCode(int code) {
        for (PlayMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return LOOP;
    }
}
