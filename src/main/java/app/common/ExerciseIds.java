/*
 * Fixed fallback exercise ids and seconds for the workout player.
 */
package app.common;

/**
 * Fallbacks of the workout player: the classic workout's exercise ids and seconds (used where the
 * cached task count is missing) and the exercise ids left out of the full exercise list.
 */
public class ExerciseIds {

    public static final int[] defaultIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * Twelve entries of 30, as many as defaultIds has, adding up to 360 seconds.
     */
    public static final int[] durations = {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};

    public static final int[] skipIds = {};
}
