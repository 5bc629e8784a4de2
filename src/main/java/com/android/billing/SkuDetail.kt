/*
 * Immutable record of one product's store fields; only sku and priceAmountMicros are non-nullable.
 */
package com.android.billing

import androidx.annotation.Keep

@Keep
data class SkuDetail(
    val sku: String,
    val type: String?,
    val price: String?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
