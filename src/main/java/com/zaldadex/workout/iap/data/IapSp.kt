/*
 * Keeps in-app purchase state in the "iap_sp" preference model through two delegated properties:
 * the owned SKU list and the SKU details. Purchase updates build a new PurchaseData and assign it,
 * so every write goes through the delegate's setter. SKU details pass through an in-memory map
 * that is filled from the stored SkuData before its first read or write, then written back whole.
 */
package com.zaldadex.workout.iap.data

import com.android.billing.PurchaseData
import com.android.billing.SkuData
import com.android.billing.SkuDetail
import com.android.billingclient.api.SkuDetails
import com.google.gson.reflect.TypeToken
import prefs.PrefModel
import app.billing.IapResourceIds
import prefs.KeyedValueAccessor
import java.util.concurrent.ConcurrentHashMap

object IapSp : PrefModel() {
    override fun getPrefName() = "iap_sp"

    /**
     * Copy of skuData shared across threads, treated as not yet loaded while empty.
     */
    private var skuDetailCache = ConcurrentHashMap<String, SkuDetail>()

    fun addPurchase(sku: String) {
        val arrayList = purchaseData.purchaseList.toMutableList()
        // Duplicates are skipped, so the setter runs only when a new SKU is added.
        if (!arrayList.contains(sku)) {
            arrayList.add(sku)
            purchaseData = PurchaseData(arrayList)
        }
    }

    fun cacheSkuDetails(skuDetailsList: List<SkuDetails>) {
        if (skuDetailCache.isEmpty()) {
            skuDetailCache.putAll(skuData.skuDetailMap)
        }
        for (skuDetails in skuDetailsList) {
            // drop the fixed prefix of SkuDetails.toString() to keep the raw json
            val json = skuDetails.toString().substring(11)
            skuDetailCache[skuDetails.sku] = SkuDetail(
                skuDetails.sku,
                skuDetails.type,
                skuDetails.price,
                skuDetails.priceAmountMicros,
                skuDetails.priceCurrencyCode,
                skuDetails.title,
                skuDetails.description,
                json
            )
        }
        // The merged map goes back whole: stored {a} plus incoming [b] gives {a, b}, not {b}.
        skuData = SkuData(skuDetailCache)
    }

    fun getSkuDetail(sku: String): SkuDetail? {
        if (skuDetailCache.isEmpty()) {
            skuDetailCache.putAll(skuData.skuDetailMap)
        }
        return skuDetailCache[sku]
    }

    /**
     * Unlike addPurchase, this overwrites the list exactly as given, duplicates included.
     */
    fun replacePurchaseList(newPurchaseList: List<String>) {
        purchaseData = PurchaseData(newPurchaseList)
    }

    var purchaseData: PurchaseData by run<KeyedValueAccessor<PurchaseData>> {
        val resId = IapResourceIds.firstId
        // TypeToken keeps the generic type for Gson at runtime.
        val type = object : TypeToken<PurchaseData>() {}.type
        val defaultValue = PurchaseData()
        KeyedValueAccessor(
            type, defaultValue,
            getContext()?.getString(resId), isCommitByDefault(), isCacheEnabled()
        )
    }

    var skuData: SkuData by run<KeyedValueAccessor<SkuData>> {
        val resId = IapResourceIds.secondId
        val type = object : TypeToken<SkuData>() {}.type
        val defaultValue = SkuData()
        KeyedValueAccessor(
            type, defaultValue,
            getContext()?.getString(resId), isCommitByDefault(), isCacheEnabled()
        )
    }

    fun isSkuAllowed(sku: String) = true
}
