// Stand-in for the maker's billing helper library (listener.SkuDetailsListener): the answer to
// BillingManager.querySkuDetails.
package listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {

    void onQueryResult(List<SkuDetails> skuDetails);

    void onInitFailed(String info);

    void onError(String info);
}
