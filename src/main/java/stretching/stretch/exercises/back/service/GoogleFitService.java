/*
 * A background service that connects a Google Fit client with write access to sessions and history
 * when the network is up. Without a network, it broadcasts a failed result and stops itself. The
 * connection outcome goes to callback objects that hold this service. startSync runs SyncTask on a
 * new thread. Every result leaves through one broadcast action carrying a boolean extra.
 */
package stretching.stretch.exercises.back.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.EventLogger;
import network.NetworkUtils;

public class GoogleFitService extends Service {
    GoogleApiClient googleApiClient = null;
    Handler handler;

    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;

    public GoogleFitService() {
        handler = new SyncHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a network, no client is built, so googleApiClient stays null.
        if (NetworkUtils.isNetworkAvailable(this)) {
            connectFitClient();
        } else {
            EventLogger.logInfo(this, "GoogleFit同步", "结束-没有网络");
            sendSyncResult(false);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void startSync() {
        new Thread(new SyncTask(this)).start();
    }
    /**
     * connect() returns at once. The outcome arrives later through FitConnectionCallbacks or
     * FitConnectionFailedListener.
     */
    private void connectFitClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.SESSIONS_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addApi(Fitness.HISTORY_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        builder.addConnectionCallbacks(new FitConnectionCallbacks(this));
        builder.addOnConnectionFailedListener(new FitConnectionFailedListener(this));
        googleApiClient = builder.build();
        googleApiClient.connect();

    }
    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads. It uses the device's default zone, so 0 gives 1970-01-01 00:00:00 +0000 only under
     * UTC.
     */
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Date date = new Date();
        date.setTime(time);
        return formatter.format(date);
    }
    /**
     * true and false both go out under the same action and extra key.
     */
    void sendSyncResult(boolean state) {
        Intent syncIntent = new Intent("com.pupularapp.abdpminalexercise.service.action.SYNC_RESULT");
        syncIntent.putExtra("google_fit_sync_result_return_code", state);
        sendBroadcast(syncIntent);
    }
}
