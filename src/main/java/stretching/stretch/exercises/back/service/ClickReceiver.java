/*
 * Acts on the googlefit broadcast by toggling the google_fit_retry_tag preference (default true).
 * A background Google Fit sync runs only when the flag is true, and the flag is then cleared, so
 * the first, third and fifth broadcasts sync and the ones in between only set the flag again.
 */
package stretching.stretch.exercises.back.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.GoogleFitManager;

import app.exercise2.SevenMinsPrefs;

public class ClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.workouthome.workouthome.googlefit")) {
            boolean google_fit_retry_tag=SevenMinsPrefs.getBooleanPref(context,"google_fit_retry_tag",true);
            if(google_fit_retry_tag) {
                SevenMinsPrefs.setBooleanPref(context,"google_fit_retry_tag",false);
                GoogleFitManager.syncInBackground(context);
            }else{
                SevenMinsPrefs.setBooleanPref(context,"google_fit_retry_tag",true);
            }
        }
    }
}
