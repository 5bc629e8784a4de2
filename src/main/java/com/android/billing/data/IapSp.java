/*
 * A singleton preference model that stores purchase and SKU data as Gson-serialized values, each
 * through a preference delegate keyed by a string resource. SKU detail objects are kept in a
 * separate in-memory concurrent map that is filled only by saveSkuDetails. Purchase checks read
 * the stored purchase list. Every write replaces the whole stored PurchaseData object rather than
 * editing it in place.
 */
package com.android.billing.data;

import config.AppConfig;

import com.android.billingclient.api.e_2;
import com.google.gson.reflect.TypeToken;

import reflect.KProperty1;

import id.PrefModel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import of.CollectionUtil;

import runtime.PropertyReference1Impl;
import runtime.Reflection;

import properties.PreferenceDelegate;

import gsonpref.GsonPreference;

import pricing.PriceUtil;

public final class IapSp extends PrefModel {
    // Property references handed to the preference delegates
    static final KProperty1[] delegates;
    public static final IapSp INSTANCE;
    private static final PreferenceDelegate skuDataDelegate;
    private static ConcurrentHashMap<String, SkuDetail> skuDetailMap;
    private static final PreferenceDelegate purchaseDataDelegate;

    static {
        // Each property reference is what the delegate getValue and setValue calls receive; the
        // purchase one sits at index 1 in the array built next.
        KProperty1 skuDataProperty = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IapSp.class), "skuData", "getSkuData()Lcom/android/billing/data/SkuData;"));
        KProperty1 purchaseDataProperty = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IapSp.class), "purchaseData", "getPurchaseData()Lcom/android/billing/data/PurchaseData;"));
        delegates = new KProperty1[]{skuDataProperty, purchaseDataProperty};
        // The instance must exist before the delegates below are built, because their constructors
        // read its context, commit mode and caching setting.
        INSTANCE = new IapSp();
        skuDataDelegate = new GsonPreference<SkuData>(new TypeToken<SkuData>() {
        }.getType(), new SkuData(null, 1, null), INSTANCE.getContext() != null ? INSTANCE.getContext().getString(AppConfig.skuDataKey) : null, INSTANCE.commitsByDefault(), INSTANCE.cachesValues());
        // This map lives only in memory, so it starts empty on every process start until
        // saveSkuDetails is called again.
        skuDetailMap = new ConcurrentHashMap<>();
        purchaseDataDelegate = new GsonPreference<PurchaseData>(new TypeToken<PurchaseData>() {
        }.getType(), new PurchaseData(null, 1, null), INSTANCE.getContext() != null ? INSTANCE.getContext().getString(AppConfig.purchaseDataKey) : null, INSTANCE.commitsByDefault(), INSTANCE.cachesValues());
    }

    private IapSp() {
        super(null, null, 3, null);
    }

    @Override
    public String getPrefName() {
        return "iap_sp";
    }

    /**
     * This is an exact string match against the stored list.
     */
    public final boolean isPurchased(String sku) {
        return getPurchaseData().getPurchaseList().contains(sku);
    }

    public final PurchaseData getPurchaseData() {
        return (PurchaseData) purchaseDataDelegate.getValue(this, delegates[1]);
    }

    /**
     * Returns null for any SKU that saveSkuDetails has not stored yet.
     */
    public final SkuDetail getSkuDetail(String sku) {
        return skuDetailMap.get(sku);
    }

    public final void addPurchase(String sku) {
        // The stored list is copied into a mutable list, so the held PurchaseData is never changed
        // before the write. For example, with ["a"] stored, adding "b" writes ["a","b"], while
        // adding "a" again returns without writing.
        List<String> purchaseList = CollectionUtil.toMutableList(getPurchaseData().getPurchaseList());
        if (purchaseList.contains(sku)) {
            return;
        }
        purchaseList.add(sku);
        setPurchaseData(new PurchaseData(purchaseList));
    }

    public final void setPurchaseData(PurchaseData data) {
        purchaseDataDelegate.setValue(this, delegates[1], data);
    }

    /**
     * The list is stored as given, with no de-duplication.
     */
    public final void updatePurchaseList(List<String> newPurchaseList) {
        setPurchaseData(new PurchaseData(newPurchaseList));
    }

    /**
     * A null list is ignored. Entries already in the map are kept, and a later entry with the same
     * key overwrites an earlier one.
     */
    public final void saveSkuDetails(List<e_2> list) {
        if (list == null) {
            return;
        }
        for (e_2 details : list) {
            String productId = details.c();
            SkuDetail detail = new SkuDetail(productId, details.d(), PriceUtil.getPrice(details), PriceUtil.getPriceMicros(details), PriceUtil.getCurrency(details), details.f(), details.a(), details);
            skuDetailMap.put(details.c(), detail);
        }
    }
}
