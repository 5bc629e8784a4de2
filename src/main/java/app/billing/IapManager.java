/*
 * Starts in-app purchases and keeps the cached product and purchase data they depend on up to
 * date, through one lazily created shared IapManager. purchaseBySku checks connectivity, looks up
 * a cached SkuDetail in IapSp and hands it to makePurchase, which rebuilds billing-library
 * SkuDetails from its JSON and lets PurchaseCallback report the outcome. When no usable cached
 * SkuDetail exists, queryPurchases reloads in-app and subscription SKU details, whose listeners
 * fill IapSp, and queries owned purchases on a background thread, so a later attempt can succeed.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import appcontext.ContextHolder;

import app.iap.SkuRegistry;

import billing.BillingManager;

import com.android.billing.SkuDetail;
import com.android.billingclient.api.SkuDetails;
import com.zaldadex.workout.iap.data.IapSp;

import exceptions.IapException;

import com.zaldadex.workout.commonutils.io.NetworkException;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import network.NetworkUtils;

public final class IapManager {

    /**
     * volatile so that a manager published by one thread is seen fully by others during the
     * double-checked lookup in Companion.getInstance.
     */
    private static volatile IapManager instance = null;
    public static final Companion Companion = new Companion(null);

    public static final IapManager getInstanceOrNull() {
        return instance;
    }

    /**
     * Replaces the shared instance outright; Companion.getInstance then returns whatever was set
     * here.
     */
    public static final void setInstance(IapManager manager) {
        instance = manager;
    }

    public static final IapManager getInstance() {
        return IapManager.Companion.getInstance();
    }

    private IapManager() {
    }

    public final void makePurchase(Activity activity, SkuDetail skuDetail, PurchaseResultListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(skuDetail, "skuDetail");

        try {
            BillingManager billingManager = BillingManager.getInstance();
            String originalJson = skuDetail.getOriginalJson();
            // A null JSON raises a NullPointerException here, which the catch below turns into an
            // IapException for the callback.
            if (originalJson == null) {
                Intrinsics.throwNpe();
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
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(sku, "sku");
        // The network check comes first, so an offline call reports NetworkException without
        // touching the SKU cache.
        boolean networkAvailable = NetworkUtils.isConnected(activity);
        if (!networkAvailable) {
            String tag = "IapManager";
            Log.d(tag, "net error");
            if (callback != null) {
                callback.onError(new NetworkException());
            }

        } else {
            SkuDetail skuDetail = IapSp.INSTANCE.getSkuDetail(sku);
            if (skuDetail != null) {
                CharSequence originalJson = (CharSequence)skuDetail.getOriginalJson();
                boolean isEmpty;
                // Null or zero-length JSON counts as unusable, because makePurchase needs it to
                // rebuild SkuDetails.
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

            // Reached when the SKU is missing from the cache or its JSON is empty. The refresh
            // below fills IapSp asynchronously, so this call still fails and the caller has to
            // retry.
            String tag = "IapManager";
            Log.d(tag, "makePurchase stop, skuDetails is null, try again later");
            this.queryPurchases();
            if (callback != null) {
                callback.onError(new IapException("makePurchase stop, skuDetails is null, try again later"));
            }

        }
    }

    /**
     * The two SKU queries and the purchase query run independently. The SKU listeners cache
     * results into IapSp, and the purchase listener replaces the stored owned-purchase list.
     */
    public final void queryPurchases() {
        BillingManager.getInstance().querySkuDetails(ContextHolder.getContext(), SkuRegistry.INSTANCE.getInAppSkus(), "inapp", new InAppSkuListener());
        BillingManager.getInstance().querySkuDetails(ContextHolder.getContext(), SkuRegistry.INSTANCE.getSubsSkus(), "subs", new SubsSkuListener());
        // Runs the purchase query on a background thread named "queryPurchase"
        ThreadsKt.thread(true, false, null, "queryPurchase", -1, QueryPurchasesAction.INSTANCE);
    }

    /**
     * Public only so that Companion can build the instance while the no-argument constructor stays
     * private; the marker is ignored.
     */
    public IapManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {

        /**
         * The unlocked read serves the common case. The second read under the Companion lock stops
         * two threads that both saw null from creating two managers.
         */
        public final IapManager getInstance() {
            IapManager manager = IapManager.getInstanceOrNull();
            if (manager == null) {
                synchronized(this) {
                    manager = IapManager.getInstanceOrNull();
                    if (manager == null) {
                        manager = new IapManager((DefaultConstructorMarker)null);
                        IapManager.setInstance(manager);
                    }
                }
            }

            return manager;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
