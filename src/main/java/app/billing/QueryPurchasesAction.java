package app.billing;

import billing.BillingManager;

import iaputils.AppContextHolder;

import ld.t_2;

import yd.k_2;

import xd.a_2;

final class QueryPurchasesAction extends k_2 implements a_2 {
    public static final QueryPurchasesAction INSTANCE = new QueryPurchasesAction();

    QueryPurchasesAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        queryPurchases();
        return t_2.a;
    }

    public final void queryPurchases() {
        BillingManager.getInstance().queryPurchases(AppContextHolder.getContext(), new PurchaseQueryListener());
    }
}
