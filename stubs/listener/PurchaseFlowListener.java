// Stand-in for the maker's billing helper library (listener.PurchaseFlowListener): the outcome of
// BillingManager.purchase. Failure texts read "<response code> # <reason>".
package listener;

public interface PurchaseFlowListener {

    void onInitFailed(String info);

    void onPurchaseSuccess();

    void onPurchaseFailed(String info);
}
