/*
 * Reports a failed Google API client connection to GoogleFitService by posting code 2 to its
 * handler, which then reports an unsuccessful sync and stops the service. The ConnectionResult is
 * not inspected.
 */
package stretching.stretch.exercises.back.service;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** GoogleFitService's client could not connect: the sync ends without a result. */
class FitConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    private final GoogleFitService service;

    FitConnectionFailedListener(GoogleFitService service) {
        this.service = service;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        service.handler.sendEmptyMessage(2);
    }
}
