// Stand-in for the maker's billing helper library (billing.BillingManager). It drives the real
// Play Billing client (com.android.billingclient 5.1.0): each call connects a BillingClient and
// answers through the project's listeners. Where Play is not installed (as here, under
// Robolectric) the client reports BILLING_UNAVAILABLE, so every call ends in onInitFailed and the
// user stays unpaid.
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import listener.OwnedPurchasesListener;
import listener.PurchaseFlowListener;
import listener.SkuDetailsListener;

public final class BillingManager {

    private static BillingManager instance;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    private BillingManager() {
    }

    /** "<code> # <reason>", the form the project's listeners look for. */
    static String describe(BillingResult result) {
        int code = result.getResponseCode();
        String reason;
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            reason = "User canceled";
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            reason = "Item already owned";
        } else {
            reason = result.getDebugMessage();
        }
        return code + " # " + reason;
    }

    private interface Connected {
        void run(BillingClient client);
    }

    private interface Failed {
        void run(String info);
    }

    private static void connect(BillingClient client, final Connected onReady, final Failed onFailed) {
        final BillingClient c = client;
        c.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run(c);
                } else {
                    c.endConnection();
                    onFailed.run(describe(result));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static BillingClient newClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context.getApplicationContext()).setListener(listener)
                .enablePendingPurchases().build();
    }

    public void querySkuDetails(Context context, List<String> skus, String type, final SkuDetailsListener listener) {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(skus)).setType(type).build();
        connect(newClient(context, (result, purchases) -> { }), client ->
                client.querySkuDetailsAsync(params, (result, list) -> {
                    client.endConnection();
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        listener.onQueryResult(list);
                    } else {
                        listener.onError(describe(result));
                    }
                }), listener::onInitFailed);
    }

    public void queryPurchases(Context context, final OwnedPurchasesListener listener) {
        connect(newClient(context, (result, purchases) -> { }), client ->
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inAppResult, inApp) -> {
                    if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        client.endConnection();
                        listener.onError(describe(inAppResult));
                        return;
                    }
                    client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
                        client.endConnection();
                        if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onError(describe(subsResult));
                            return;
                        }
                        ArrayList<Purchase> owned = new ArrayList<>();
                        for (Purchase purchase : inApp) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                owned.add(purchase);
                            }
                        }
                        for (Purchase purchase : subs) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                owned.add(purchase);
                            }
                        }
                        listener.onQueryResult(owned);
                    });
                }), listener::onInitFailed);
    }

    public void purchase(final Activity activity, final SkuDetails skuDetails, final PurchaseFlowListener listener) {
        final BillingClient[] holder = new BillingClient[1];
        holder[0] = newClient(activity, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        holder[0].acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), ackResult -> { });
                    }
                }
                listener.onPurchaseSuccess();
            } else {
                listener.onPurchaseFailed(describe(result));
            }
        });
        connect(holder[0], client -> {
            BillingResult result = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseFailed(describe(result));
            }
        }, listener::onInitFailed);
    }
}
