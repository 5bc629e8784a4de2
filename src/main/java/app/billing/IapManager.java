package app.billing;

import android.app.Activity;
import android.util.Log;

import billing.BillingManager;

import com.android.billing.SkuDetail;
import com.android.billingclient.api.SkuDetails;
import com.zaldadex.workout.iap.data.IapSp;

import exceptions.IapException;

import iaputils.AppContextHolder;
import iaputils.NetworkUtils;

import network.NetworkException;

import sku.SkuConfig;

import yd.g_2;
import yd.j_2;

public final class IapManager {

    private static volatile IapManager instance = null;
    public static final Companion Companion = new Companion(null);

    public static final IapManager getInstanceOrNull() {
        return instance;
    }

    public static final void setInstance(IapManager manager) {
        instance = manager;
    }

    public static final IapManager getInstance() {
        return IapManager.Companion.getInstance();
    }

    private IapManager() {
    }

    public final void makePurchase(Activity activity, SkuDetail skuDetail, PurchaseResultListener callback) {
        j_2.f(activity, "activity");
        j_2.f(skuDetail, "skuDetail");

        try {
            BillingManager billingManager = BillingManager.getInstance();
            String originalJson = skuDetail.getOriginalJson();
            if (originalJson == null) {
                j_2.n();
            }

            billingManager.purchase(activity, new SkuDetails(originalJson), new PurchaseCallback(skuDetail, callback));
        } catch (Exception e) {
            e.printStackTrace();
            String tag = "IapManager";
            Log.d(tag, "makePurchase startBilling exception");
            if (callback != null) {
                callback.onError(new IapException("makePurchase startBilling exception"));
            }
        }

    }

    public final void purchaseBySku(Activity activity, String sku, PurchaseResultListener callback) {
        j_2.f(activity, "activity");
        j_2.f(sku, "sku");
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        if (!networkAvailable) {
            String tag = "IapManager";
            Log.d(tag, "net error");
            if (callback != null) {
                callback.onError(new NetworkException((String)null, 1, (g_2)null));
            }

        } else {
            SkuDetail skuDetail = IapSp.INSTANCE.getSkuDetail(sku);
            if (skuDetail != null) {
                CharSequence originalJson = (CharSequence)skuDetail.getOriginalJson();
                boolean isEmpty;
                if (originalJson != null && originalJson.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    this.makePurchase(activity, skuDetail, callback);
                    return;
                }
            }

            String tag = "IapManager";
            Log.d(tag, "makePurchase stop, skuDetails is null, try again later");
            this.queryPurchases();
            if (callback != null) {
                callback.onError(new IapException("makePurchase stop, skuDetails is null, try again later"));
            }

        }
    }

    public final void queryPurchases() {
        BillingManager.getInstance().querySkuDetails(AppContextHolder.getContext(), SkuConfig.INSTANCE.getInAppSkus(), "inapp", new InAppSkuListener());
        BillingManager.getInstance().querySkuDetails(AppContextHolder.getContext(), SkuConfig.INSTANCE.getSubsSkus(), "subs", new SubsSkuListener());
        // Runs the purchase query on a background thread named "queryPurchase"
        od.a_2.b(false, false, null, "queryPurchase", 0, QueryPurchasesAction.INSTANCE, 23, null);
    }

    public IapManager(g_2 marker) {
        this();
    }

    public static final class Companion {

        public final IapManager getInstance() {
            IapManager manager = IapManager.getInstanceOrNull();
            if (manager == null) {
                synchronized(this) {
                    manager = IapManager.getInstanceOrNull();
                    if (manager == null) {
                        manager = new IapManager((g_2)null);
                        IapManager.setInstance(manager);
                    }
                }
            }

            return manager;
        }

        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
