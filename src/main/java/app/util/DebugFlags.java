package app.util;

public class DebugFlags {
    /**
     * The debug mode switch; off unless the debug screen turns it on.
     */
    public static boolean enabled = false;

    /**
     * Set from the A/B test debug screen: limits ad clicks while debugging.
     */
    public static boolean adLimitedClickEnabled = false;

    /**
     * Always false, so code gated on this check never runs.
     */
    public static boolean isEnabled() {
        return false;
    }
}
