/*
 * Serializable map from SKU to detail, insertion-ordered by default; unknown SKUs return null.
 */
package com.android.billing

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SkuData(var skuDetailMap: MutableMap<String, SkuDetail> = LinkedHashMap<String, SkuDetail>()) :
    Serializable {
    fun getSkuDetail(sku: String): SkuDetail? {
        return skuDetailMap[sku]
    }
}
