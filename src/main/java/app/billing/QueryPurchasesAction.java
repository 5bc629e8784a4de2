/*
 * A shared no-argument function that IapManager.queryPurchases runs on its background thread.
 * Invoking it asks BillingManager for owned purchases and lets a new PurchaseQueryListener store
 * them in IapSp.
 */
package app.billing;

import billing.BillingManager;

import appcontext.ContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class QueryPurchasesAction extends Lambda<Unit> implements Function0<Unit> {
    public static final QueryPurchasesAction INSTANCE = new QueryPurchasesAction();

    QueryPurchasesAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        queryPurchases();
        return Unit.INSTANCE;
    }

    public final void queryPurchases() {
        BillingManager.getInstance().queryPurchases(ContextHolder.getContext(), new PurchaseQueryListener());
    }
}
