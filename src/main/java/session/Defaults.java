package session;

/** Defaults of a workout session's exercise settings. */
public class Defaults {

    /** Frame time in ms of an exercise whose speed is unset, as ExerciseLoader uses for wmspeed. */
    public static int defaultStyleId = 1000;
}
