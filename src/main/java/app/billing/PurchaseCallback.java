/*
 * Turns billing-flow events for one SkuDetail into calls on an optional PurchaseResultListener and
 * records completed purchases in IapSp. IapManager.makePurchase creates one per purchase, holding
 * the product being bought and the caller's listener. A success and an already-owned failure both
 * add the SKU to IapSp and report onSuccess. A user cancellation reports onCancelled, and an init
 * failure reports onError.
 */
package app.billing;

import android.util.Log;

import com.android.billing.SkuDetail;
import com.zaldadex.workout.iap.data.IapSp;

import exceptions.IapException;

import listener.PurchaseFlowListener;

public final class PurchaseCallback implements PurchaseFlowListener {

    final PurchaseResultListener callback;


    final SkuDetail skuDetail;

    @Override
    public void onInitFailed(String info) {
        String tag = "IapManager";
        Log.i(tag, "initFailed: " + info);
        PurchaseResultListener listener = this.callback;
        if (listener != null) {
            listener.onError(new IapException(info));
        }

    }

    @Override
    public void onPurchaseSuccess() {
        String tag = "IapManager";
        Log.i(tag, "onPurchaseSuccess");
        IapSp.INSTANCE.addPurchase(this.skuDetail.getSku());
        PurchaseResultListener listener = this.callback;
        if (listener != null) {
            listener.onSuccess();
        }

    }

    @Override
    public void onPurchaseFailed(String info) {
        String tag = "IapManager";
        Log.i(tag, "onPurchaseFailed: " + info);
        // Outcomes are told apart by substring matches on the failure message, so a message in
        // another format matches neither branch. For example, "1 # User canceled" leads to
        // onCancelled.
        if (info != null) {
            boolean canceled = info.contains("1 # User canceled");
            if (canceled) {
                PurchaseResultListener listener = this.callback;
                if (listener != null) {
                    listener.onCancelled();
                }

                return;
            }
        }

        if (info != null) {
            // An item the user already owns is treated as a successful purchase, so the
            // entitlement is still recorded locally.
            boolean alreadyOwned = info.contains("7 # Item already owned");
            if (alreadyOwned) {
                IapSp.INSTANCE.addPurchase(this.skuDetail.getSku());
                PurchaseResultListener listener = this.callback;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

    }

    PurchaseCallback(SkuDetail skuDetail, PurchaseResultListener callback) {
        this.skuDetail = skuDetail;
        this.callback = callback;
    }
}
