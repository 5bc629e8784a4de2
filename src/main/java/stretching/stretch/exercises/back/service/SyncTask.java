/*
 * Starts a workout sync to Google Fit through GoogleFitDataManager and turns the listener's
 * outcomes into handler codes: an error posts 2 and nothing-to-sync posts 1. The handler then
 * reports the result and stops the service.
 */
package stretching.stretch.exercises.back.service;

import app.fit.GoogleFitDataManager;
import app.fit.SyncStateListener;

/** GoogleFitService's sync: writes the workouts to Google Fit and tells the service's handler. */
class SyncTask implements Runnable {
    private final GoogleFitService service;

    SyncTask(GoogleFitService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GoogleFitDataManager.INSTANCE.startWorkoutSync(service, new SyncStateListener() {
            @Override
            public void onError(String message) {
                // The error text is not passed on; the handler only gets the failure code.
                service.handler.sendEmptyMessage(2);
            }

            @Override
            public void onSynced() {
            }

            @Override
            public void onNothingToSync() {
                service.handler.sendEmptyMessage(1);
            }
        });
    }
}
