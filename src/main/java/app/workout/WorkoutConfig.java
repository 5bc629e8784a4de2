/*
 * Derives the config and workouts file names and the server endpoints from the current
 * WorkoutMode. The modes are checked in the order live action, 3D, then Lottie, and the standard
 * names are the fallback. Both URLs share the host chosen by useTestServer and the mode-dependent
 * API path.
 */
package app.workout;

public class WorkoutConfig {

    private static String productionHost = "prod-server.example";
    private static String testHost = "qa-server.example";
    private static boolean useTestServer = false;
    private static String configName = "workout_config";
    private static String workoutsName = "workouts";

    public static String getWorkoutsName() {
        return workoutsName;
    }

    public static String getConfigFileName() {
        String suffix = "";
        // Example: in 3D mode the result is "workout_config_3d", and in standard mode the name
        // gets no suffix.
        if (WorkoutMode.isLiveAction()) suffix = "_liveaction";
        else if (WorkoutMode.isMode3d()) suffix = "_3d";
        else if (WorkoutMode.isLottie()) suffix = "_lottie";
        return configName + suffix;
    }

    public static String getWorkoutsFileName() {
        if (WorkoutMode.isLiveAction()) return getWorkoutsName() + "_liveaction";
        else if (WorkoutMode.isMode3d()) return getWorkoutsName() + "_3d";
        else if (WorkoutMode.isLottie()) return getWorkoutsName() + "_lottie";
        return getWorkoutsName();
    }

    public static String getDownloadUrl() {

        // The test host is reached over plain http, the production host over https.
        String mHost = useTestServer ? ("http://" + testHost) : ("https://" + productionHost);
        return mHost + "/api/" + getApiPath() + "/download";
    }

    private static String getApiPath() {
        if (WorkoutMode.isLiveAction()) return "liveactionworkout";
        else if (WorkoutMode.isMode3d()) return "3dworkout";
        else if (WorkoutMode.isLottie()) return "jsonworkout";
        return "workout";
    }

    public static String getRemoteConfigUrl() {
        String mHost = useTestServer ? ("http://" + testHost) : ("https://" + productionHost);
        return mHost + "/api/" + getApiPath() + "/remoteconfig";
    }

}
