/*
 * Holds owned SKU strings; ownership is an exact membership check.
 */
package com.android.billing

import androidx.annotation.Keep

@Keep
data class PurchaseData(val purchaseList: List<String> = arrayListOf()) {
    fun isPurchased(sku: String) = purchaseList.contains(sku)
}
