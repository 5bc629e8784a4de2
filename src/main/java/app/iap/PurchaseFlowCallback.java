/*
 * Receives the final outcome of a purchase started through IapManager.
 */
package app.iap;

import errors.IapError;

public interface PurchaseFlowCallback {
    void onSuccess();

    void onFailure(IapError errorCode);

    void onCancel();
}
