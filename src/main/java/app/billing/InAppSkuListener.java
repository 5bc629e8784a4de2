/*
 * Receives the result of the in-app SKU details query started by IapManager.queryPurchases. It
 * stores non-empty results in IapSp for later purchaseBySku lookups; init failures and errors are
 * only logged.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.zaldadex.workout.iap.data.IapSp;

import java.util.List;

import listener.SkuDetailsListener;

public final class InAppSkuListener implements SkuDetailsListener {

    @Override
    public void onQueryResult(List<SkuDetails> skuDetails) {
        String tag = "IapManager";
        Log.i(tag, "query in app sku details: " + skuDetails);
        // A null or empty result is never passed to the cache, so the cache is left as it was.
        if (skuDetails != null && !skuDetails.isEmpty()) {
            IapSp.INSTANCE.cacheSkuDetails(skuDetails);
        }

    }

    @Override
    public void onInitFailed(String info) {
        String tag = "IapManager";
        Log.e(tag, "initFailed: " + info);
    }

    @Override
    public void onError(String info) {
        String tag = "IapManager";
        Log.e(tag, "error: " + info);
    }

    InAppSkuListener() {
    }
}
