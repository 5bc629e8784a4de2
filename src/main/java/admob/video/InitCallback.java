/*
 * Receives the network initialisation result and posts an InitRunnable to the activity's UI
 * thread, carrying the adapter, activity and listener that load captured.
 */
package admob.video;

import android.app.Activity;

import mediation.MediationAdapterHost;

class InitCallback implements InitListener {

    final AdmobVideoAdapter adapter;
    final Activity activity;
    final MediationAdapterHost.MediationListener mediationListener;

    InitCallback(AdmobVideoAdapter adapter, Activity activity, MediationAdapterHost.MediationListener mediationListener) {
        this.adapter = adapter;
        this.activity = activity;
        this.mediationListener = mediationListener;
    }

    @Override
    public void onInitComplete(boolean success) {
        activity.runOnUiThread(new InitRunnable(this, success));

    }
}
