/*
 * Turns Google API client connection events into GoogleFitService actions. A connection starts the
 * sync at once; a suspension posts failure code 2 to the service's handler, which reports failure
 * and stops the service.
 */
package stretching.stretch.exercises.back.service;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/** GoogleFitService's client callbacks: a connected client starts the sync, a lost one ends it. */
class FitConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    private final GoogleFitService service;

    FitConnectionCallbacks(GoogleFitService service) {
        this.service = service;
    }

    @Override
    public void onConnected(Bundle bundle) {
        service.startSync();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        service.handler.sendEmptyMessage(2);
    }
}
