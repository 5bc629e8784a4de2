/*
 * Runs on the UI thread once initialisation ends: on success it starts the adapter's loadAd,
 * otherwise it reports a load failure to the listener captured at load time.
 */
package admob.video;

import ads.AdTag;

class InitRunnable implements Runnable {

    final InitCallback callback;
    final boolean success;

    InitRunnable(InitCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            // config is the AdExtras stored by load; its name is the fallback ad unit id in
            // loadAd.
            callback.adapter.loadAd(callback.activity, callback.adapter.config);
        } else {
            if (callback.mediationListener != null) {
                callback.mediationListener.onAdLoadFailed(callback.activity, new AdTag(
                    "AdmobVideo:Admob has not been inited or is initing"));
            }
        }
    }
}
