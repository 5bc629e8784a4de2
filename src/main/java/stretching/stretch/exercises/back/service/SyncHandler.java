/*
 * Ends a GoogleFitService sync: the message code becomes a success flag, the flag is reported, and
 * the service stops.
 */
package stretching.stretch.exercises.back.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** GoogleFitService's main-thread end of a sync: 1 is done, any other code failed. */
class SyncHandler extends Handler {
    private final GoogleFitService service;

    SyncHandler(GoogleFitService service) {
        // Bound to the main looper, so codes posted from any thread are handled there.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.sendSyncResult(msg.what == 1);
        service.stopSelf();
    }
}
