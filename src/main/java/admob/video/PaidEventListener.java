/*
 * Forwards each paid event of the loaded ad to AdNetworkId.reportPaidEvent with the adapter's ad
 * unit id, commonConfig and a value from the ad's response info, or an empty string when that info
 * is null.
 */
package admob.video;

import d5.q_2;

class PaidEventListener implements q_2 {

    final LoadCallback loadCallback;

    PaidEventListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a(d5.h_2 adValue) {
        AdNetworkId.reportPaidEvent(loadCallback.context, adValue, loadCallback.adapter.adUnitId,
            loadCallback.adapter.rewardedAd.getResponseInfo() != null ?
                loadCallback.adapter.rewardedAd.getResponseInfo().a() : "",
            "AdmobVideo", loadCallback.adapter.commonConfig);
    }
}
