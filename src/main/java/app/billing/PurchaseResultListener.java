/*
 * Reports the final outcome of a purchase to the caller: success, cancellation or error.
 */
package app.billing;

public abstract interface PurchaseResultListener {

   public abstract void onSuccess();

   public abstract void onCancelled();

   public abstract void onError(Exception error);
}
