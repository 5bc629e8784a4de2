// Stand-in for the maker's billing helper library (listener.OwnedPurchasesListener): the answer to
// BillingManager.queryPurchases.
package listener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public interface OwnedPurchasesListener {

    void onQueryResult(ArrayList<Purchase> purchaseList);

    void onInitFailed(String info);

    void onError(String info);
}
