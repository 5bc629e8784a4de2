/*
 * An abstract client type exposes its operations as single-letter abstract methods, and c(context)
 * returns the nested builder a_3. The builder collects a context, a listener set by c(listener),
 * and a flag set by b(). Its a() method then checks all three and builds b_2.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import clientapi.AccessMarker;

public abstract class a_2 {
  public abstract d_2 b(Activity activity, c_2 params);

  public abstract void a(clientapi.AcknowledgeParams acknowledgePurchaseParams, clientapi.AcknowledgeListener acknowledgePurchaseResponseListener);

  public abstract void d(f_2 skuDetailsParams, clientapi.DetailsListener skuDetailsResponseListener);

  public abstract void e(clientapi.PurchasesListener purchasesResponseListener, clientapi.PurchasesQueryParams params);

  public abstract void f(clientapi.ConnectionListener billingClientStateListener);

  public static a_3 c(Context context) {
    return new a_3(context, null);
  }

  public static final class a_3 {
    private final Context b;
    /**
     * These fields are volatile, so values set by the chained calls are visible to whichever
     * thread calls a().
     */
    private volatile boolean a;
    private volatile clientapi.PurchaseUpdateListener c;
    a_3(Context context, AccessMarker marker) {
      this.b = context;
    }

    public a_3 b() {
      this.a = true;
      return this;
    }

    public a_3 c(clientapi.PurchaseUpdateListener listener) {
      this.c = listener;
      return this;
    }

    /**
     * The checks run in a fixed order: context, then listener, then flag. For example, a builder
     * with a context and a listener but no b() call throws the pending-purchases message.
     */
    public com.android.billingclient.api.a_2 a() {
      if (this.b == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      if (this.c == null) {
        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
      }
      if (this.a) {
        if (this.c != null) {
          return new b_2(null, this.a, this.b, this.c, null);
        }
        return new b_2(null, this.a, this.b, null);
      }
      throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
    }
  }
}
