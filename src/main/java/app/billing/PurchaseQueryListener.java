/*
 * Receives the owned-purchase query run on the background thread by QueryPurchasesAction. It
 * overwrites IapSp's purchase list with every SKU found; errors are only logged.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.zaldadex.workout.iap.data.IapSp;

import java.util.ArrayList;
import java.util.Iterator;

import listener.OwnedPurchasesListener;

public final class PurchaseQueryListener implements OwnedPurchasesListener {

    @Override
    public void onQueryResult(ArrayList<Purchase> purchaseList) {
        String tag = "IapManager";
        Log.w(tag, "onQueryPurchaseResult: " + purchaseList);
        // A null list leaves IapSp unchanged, while an empty list is passed on as an empty
        // replacement.
        if (purchaseList != null) {
            IapSp iapSp = IapSp.INSTANCE;
            // The capacity is only a hint, because each Purchase can carry several SKUs: purchases
            // [a] and [b, c] give the list [a, b, c].
            ArrayList<String> skus = new ArrayList<>(purchaseList.size());
            Iterator<Purchase> iterator = purchaseList.iterator();

            while(iterator.hasNext()) {
                Purchase purchase = iterator.next();
                skus.addAll(purchase.getSkus());
            }

            iapSp.replacePurchaseList(skus);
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

    PurchaseQueryListener() {
    }
}
