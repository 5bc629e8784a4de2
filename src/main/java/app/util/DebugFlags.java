package app.util;

public class DebugFlags {
    /**
     * Always false, so code gated on this check never runs.
     */
    public static boolean isEnabled() {
        return false;
    }
}
