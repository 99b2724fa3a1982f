package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/**
 * A purchase a store button asks for: the product id, its Play type ("inapp" or "subs") and what
 * it gives. Either id may be missing; such a request starts no purchase.
 */
data class PurchaseInfo(
    val sku: String?,
    val skuType: String?,
    val merchandise: Merchandise
) {
    /** The Play type, under the other names the store code reads it by. */
    val payload: String? get() = skuType
    val type: String? get() = skuType
}
