/*
 * Drives in-app purchases on top of BillingManager and keeps the purchase cache in IapSp in step
 * with the store. queryPurchases must run first: it fetches product details for the SKUs
 * registered in SkuRegistry, caches them, then hands off a QueryPurchasesAction that refreshes the
 * stored list of owned product IDs. purchaseBySku then looks up that cached SkuDetail, and
 * makePurchase launches the billing flow with the cheapest subscription offer. It turns the
 * listener's outcomes into PurchaseFlowCallback calls and records SKUs that succeed. One
 * IapManager is created lazily through Companion.getInstance.
 */
package app.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import billing.BillingManager;

import callbacks.ProductDetailsListener;
import app.iap.PurchaseListener;
import app.iap.PurchaseQueryListener;

import com.android.billing.data.IapSp;
import com.android.billing.data.SkuDetail;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import errors.IapError;

import hg.f_2;

import java.util.ArrayList;
import java.util.List;

import nf.v_2;

import of.k_2;

import util.NetworkUtil;

import app.intrinsics.g_2;
import app.intrinsics.i_2;
import app.intrinsics.j_2;

public final class IapManager {

    /**
     * Volatile so that the unlocked first read in Companion.getInstance sees a reference another
     * thread published after construction finished.
     */
    private static volatile IapManager instance;

    public static final Companion Companion = new Companion(null);
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is never used; this constructor and the matching IapManager constructor only
         * forward to the private no-argument ones, and callers here pass null.
         */
        public Companion(g_2 marker) {
            this();
        }

        /**
         * Double-checked lazy creation: once an instance exists, the first read skips the lock. If
         * that read is null, the field is read again while holding the Companion monitor, so two
         * threads that both pass the first check still create only one IapManager.
         */
        public final IapManager getInstance() {
            IapManager instance = IapManager.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = IapManager.getInstance();
                    if (instance == null) {
                        int i = 3 | 7;
                        instance = new IapManager(null);
                        IapManager.setInstance(instance);
                    }
                }
            }
            return instance;
        }

    }

    private IapManager() {
    }

    public IapManager(g_2 marker) {
        this();
    }

    /**
     * Returns the field as it is without creating anything, so it is null until
     * Companion.getInstance or obtainInstance has run once.
     */
    public static final IapManager getInstance() {
        return IapManager.instance;
    }

    public static final void setInstance(IapManager iapManager) {
        IapManager.instance = iapManager;
    }

    /**
     * Creates the instance on first use, unlike getInstance.
     */
    public static final IapManager obtainInstance() {
        return IapManager.Companion.getInstance();
    }

    // For subscriptions, returns the offer token of the offer holding the lowest-priced pricing phase; otherwise "".
    private final String getCheapestOfferToken(ProductDetails productDetails) {
        // Stays empty for in-app products and for subscriptions with no offers, and makePurchase
        // passes that empty token to the builder.
        String token = "";
        if (i_2.a(productDetails.getProductType(), "subs")) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                long lowestPrice = Long.MAX_VALUE;
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    i_2.b(offer, "offer");
                    ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                    i_2.b(pricingPhases, "offer.pricingPhases");
                    for (ProductDetails.PricingPhase price : pricingPhases.getPricingPhaseList()) {
                        i_2.b(price, "price");
                        // Every phase of every offer is compared, including free or discounted
                        // intro phases, and the strict less-than keeps the earlier offer on a tie.
                        // Example: offer A has phases of 0 and 9990000 micros and offer B has one
                        // phase of 4990000; A's 0 is the minimum, so A's token is returned.
                        if (price.getPriceAmountMicros() < lowestPrice) {
                            lowestPrice = price.getPriceAmountMicros();
                            token = offer.getOfferToken();
                            i_2.b(token, "offer.offerToken");
                        }
                    }
                }
            }
        }
        return token;
    }

    /**
     * Launches the billing flow for exactly one product and reports through callback, which may be
     * null. Any exception thrown while building the params or launching is caught and reported as
     * IapError code 4.
     */
    public final void makePurchase(final Activity activity, final SkuDetail skuDetail, final PurchaseFlowCallback callback) {
        i_2.g(activity, "activity");
        i_2.g(skuDetail, "skuDetail");
        try {
            String cheapestOfferToken = getCheapestOfferToken(skuDetail.getProductDetails());
            ArrayList<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
            int i2 = 7 ^ 7;
            BillingFlowParams.ProductDetailsParams build = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail.getProductDetails()).setOfferToken(cheapestOfferToken).build();
            i_2.b(build, "BillingFlowParams.Produc\u2026\n                .build()");
            productList.add(build);
            // Outcomes arrive later on this listener rather than as a return value, so callback is
            // invoked from whichever listener method fires.
            BillingManager.getInstance().launchPurchase(activity, productList, new PurchaseListener() {
                @Override
                public void onPurchaseFailed(String message) {
                    Log.i("IapManager", "onPurchaseFailed: " + message);
                    // Failure text that f_2.k matches against the user-cancel message goes to
                    // onCancel instead of onFailure, and nothing is recorded.
                    if (message != null && f_2.k(message, "1 # User canceled", false, 2, null)) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    // When the store reports the item as already owned, the SKU is recorded in
                    // IapSp and success is reported, the same as for a completed purchase.
                    if (message != null && f_2.k(message, "7 # Item already owned", false, 2, null)) {
                        IapSp.instance.addPurchase(skuDetail.getSku());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                public void onPurchaseSuccess() {
                    // An empty SKU stops here, before anything is recorded or reported.
                    if (skuDetail.getSku().length() == 0) {
                        Log.i("IapManager", "onPurchaseSuccess but sku is empty");
                        return;
                    }
                    SkuRegistry skuRegistry = SkuRegistry.INSTANCE;
                    // The SKU must appear in one of the SkuRegistry lists; otherwise the purchase
                    // is not stored and callback is not called.
                    if (!skuRegistry.getSubsSkus().contains(skuDetail.getSku())
                            && !skuRegistry.getInAppSkus().contains(skuDetail.getSku())) {
                        Log.i("IapManager", "onPurchaseSuccess but sku is not correct");
                        return;
                    }
                    Log.i("IapManager", "onPurchaseSuccess");
                    IapSp.instance.addPurchase(skuDetail.getSku());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onInitFailed(String message) {
                    Log.i("IapManager", "initFailed: " + message);

                    PurchaseFlowCallback purchaseFlowCallback = callback;
                    if (purchaseFlowCallback != null) {
                        // A billing initialization failure becomes IapError code 3, carrying the
                        // listener's message.
                        purchaseFlowCallback.onFailure(new IapError(3, message));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("IapManager", "makePurchase startBilling exception");

            PurchaseFlowCallback purchaseFlowCallback = callback;
            if (purchaseFlowCallback != null) {
                purchaseFlowCallback.onFailure(new IapError(4, "makePurchase startBilling exception"));
            }
        }
    }

    /**
     * Purchase by SKU string: it checks connectivity first, then looks up the cached SkuDetail,
     * and only then delegates to makePurchase. It reports error code 1 when there is no network
     * and code 2 when no detail is cached.
     */
    public final void purchaseBySku(Activity activity, String sku, PurchaseFlowCallback purchaseFlowCallback) {
        i_2.g(activity, "activity");
        i_2.g(sku, "sku");
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Log.d("IapManager", "net error");
            if (purchaseFlowCallback != null) {
                IapError errorCode = new IapError(1, "iap network error");
                int v = 2 & 2;
                purchaseFlowCallback.onFailure(errorCode);
            }
            return;
        }
        // The cache is filled by the product-detail queries in queryPurchases, so a SKU that was
        // never registered or whose query has not yet returned gives null here.
        SkuDetail skuDetails = IapSp.instance.getSkuDetail(sku);
        int v = 2 | 5;
        if (skuDetails == null) {
            Log.d("IapManager", "makePurchase stop, skuDetails is null, try again later");
            if (purchaseFlowCallback != null) {
                purchaseFlowCallback.onFailure(new IapError(2, "makePurchase stop, skuDetails is null, try again later"));
            }
            return;
        }
        makePurchase(activity, skuDetails, purchaseFlowCallback);
    }

    /**
     * Fetches product details separately for the registered in-app and subscription SKUs, each
     * with its own product type string, and then schedules the purchase query. SkuRegistry must be
     * filled before this call, because an empty list skips its query entirely.
     */
    public final void queryPurchases(Context context) {
        i_2.g(context, "context");
        SkuRegistry skuRegistry = SkuRegistry.INSTANCE;
        if (!skuRegistry.getInAppSkus().isEmpty()) {
            BillingManager.getInstance().queryProductDetails(context, skuRegistry.getInAppSkus(), "inapp", new ProductDetailsListener() {
                @Override
                public void onProductDetailsResult(List<ProductDetails> list) {
                    Log.i("IapManager", "query in app sku details: " + list);
                    if (list != null && !list.isEmpty()) {
                        // A null or empty result leaves the existing cache unchanged.
                        IapSp.instance.cacheSkuDetails(list);
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e("IapManager", "error: " + message);
                }

                @Override
                public void onInitFailed(String message) {
                    Log.e("IapManager", "initFailed: " + message);
                }
            });
        }
        if (!skuRegistry.getSubsSkus().isEmpty()) {
            BillingManager.getInstance().queryProductDetails(context, skuRegistry.getSubsSkus(), "subs", new ProductDetailsListener() {
                @Override
                public void onProductDetailsResult(List<ProductDetails> list) {
                    Log.i("IapManager", "query subscribe sku details: " + list);
                    if (list != null && !list.isEmpty()) {
                        IapSp.instance.cacheSkuDetails(list);
                    }
                }

                @Override
                public void onError(String message) {
                    int i = 4 ^ 6;
                    Log.e("IapManager", "error: " + message);
                }

                @Override
                public void onInitFailed(String message) {
                    Log.e("IapManager", "initFailed: " + message);
                }
            });
        }
        // Passes a QueryPurchasesAction holding the context to qf.a_2.b under the name
        // "queryPurchase"; the other arguments are fixed values.
        qf.a_2.b(false, false, null, "queryPurchase", 0, new QueryPurchasesAction(context), 23, null);
    }

    static final class QueryPurchasesAction extends j_2 implements yf.a_2 {
        final Context context;

        QueryPurchasesAction(Context context) {
            super(0);
            this.context = context;
        }

        /**
         * Asks BillingManager for the current purchases and rewrites the stored purchase list in
         * IapSp when it differs; errors and init failures are only logged.
         */
        public final void runQuery() {
            BillingManager.getInstance().queryPurchases(this.context, new PurchaseQueryListener() {
                @Override
                public void onQueryPurchaseResult(ArrayList<Purchase> purchases) {
                    Log.w("IapManager", "onQueryPurchaseResult: " + purchases);
                    if (purchases != null) {
                        List purchaseList = IapSp.instance.getPurchaseData().getPurchaseList();
                        Log.w("IapManager", "onQueryPurchaseResult curPurchaseDataList: " + purchaseList);
                        // Filled by passing each purchase's product list to k_2.k, then compared
                        // with and possibly stored as the new purchase list.
                        ArrayList newPurchaseList = new ArrayList<>();
                        for (Purchase purchase : purchases) {
                            k_2.k(newPurchaseList, purchase.getProducts());
                        }
                        Log.w("IapManager", "onQueryPurchaseResult newPurchaseDataList: " + newPurchaseList);
                        // The lists are compared by their string forms, so order matters: stored
                        // [a, b] and new [b, a] print differently and trigger an update, while
                        // identical text skips the write. With no purchases returned, the new list
                        // prints as [] and replaces any non-empty stored list.
                        if (!i_2.a(purchaseList.toString(), newPurchaseList.toString())) {
                            Log.w("IapManager", "updateIapPurchaseList");
                            IapSp.instance.updatePurchaseList(newPurchaseList);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("IapManager", "error: " + error);
                }

                @Override
                public void onInitFailed(String message) {
                    Log.e("IapManager", "initFailed: " + message);
                }
            });
        }

        @Override
        public Object invoke() {
            runQuery();
            return v_2.a;
        }
    }
}
