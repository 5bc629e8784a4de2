// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): the load and
// download events of the workout catalog, handed to the event listener the app set at start.
package com.cylalor.workouthelper.utils;

import catalog.CatalogManager;

public class WorkoutEvents {

    private static void send(String key, String param) {
        CatalogManager.Callback listener = CatalogManager.getInstance().getEventListener();
        if (listener != null) {
            listener.onEvent(key, param);
        }
    }

    public static void logLoadSuccess(long workoutId, int index) {
        send("workout_load_success", workoutId + "_" + index);
    }

    public static void logLoadFailed(long workoutId, int index, String msg) {
        send("workout_load_failed", workoutId + "_" + index + ":" + msg);
    }

    public static void logDownloadStart(long workoutId, boolean local) {
        send("workout_download_start", workoutId + "_" + local);
    }

    public static void logDownloadSuccess(long workoutId, int index, boolean local) {
        send("workout_download_success", workoutId + "_" + index + "_" + local);
    }

    public static void logDownloadFailed(long workoutId, int index, String msg, boolean local) {
        send("workout_download_failed", workoutId + "_" + index + "_" + local + ":" + msg);
    }

    public static void logServerDownloadStart(long workoutId, boolean local) {
        send("workout_server_download_start", workoutId + "_" + local);
    }

    public static void logServerDownloadSuccess(long workoutId, int index, boolean local) {
        send("workout_server_download_success", workoutId + "_" + index + "_" + local);
    }

    public static void logServerDownloadFailed(long workoutId, int index, String msg, boolean local) {
        send("workout_server_download_failed", workoutId + "_" + index + "_" + local + ":" + msg);
    }

    public static void logUnzipSuccess(long workoutId, int index) {
        send("workout_unzip_success", workoutId + "_" + index);
    }

    public static void logUnzipFailed(long workoutId, int index, String msg) {
        send("workout_unzip_failed", workoutId + "_" + index + ":" + msg);
    }
}
