package app.billing;

import android.util.Log;

import com.android.billing.SkuDetail;
import com.zaldadex.workout.iap.data.IapSp;

import de.e_2;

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
        if (info != null) {
            boolean canceled = e_2.k(info, "1 # User canceled", false, 2, null);
            if (canceled) {
                PurchaseResultListener listener = this.callback;
                if (listener != null) {
                    listener.onCancelled();
                }

                return;
            }
        }

        if (info != null) {
            boolean alreadyOwned = e_2.k(info, "7 # Item already owned", false, 2, null);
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
