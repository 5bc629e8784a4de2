/*
 * Maps the static mode value to a content type: 0 standard, 1 Lottie, 2 3D and 3 live action. Any
 * other value matches none of them.
 */
package app.workout;

public class WorkoutMode {

    private static int mode = 0;

    public static boolean isMode3d() {
        return mode == 2;
    }

    public static boolean isStandard() {
        return mode == 0;
    }

    public static boolean isLiveAction() {
        return mode == 3;
    }

    public static boolean isLottie() {
        return mode == 1;
    }
}
