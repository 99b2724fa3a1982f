package com.ixvonix.lib

/**
 * The outcome of a purchase, as the billing code reports it to the screens: the product and its
 * Play purchase state (1 purchased, 2 pending).
 */
data class PurchaseStatus(
    val sku: String,
    val state: Int
) {
    /** The product, under the other names the screens read it by. */
    val status: String get() = sku
    val productId: String get() = sku
}
