package com.ixvonix.lib

/**
 * What the store screens show of one product: its id and the price the store gives for it.
 * period is the ISO 8601 billing period of a subscription ("P1M", "P1Y"), empty for one-time
 * products; originalPrice is the price before any introductory offer. skuDetails is what a
 * purchase flow is launched with.
 */
class SkuInfo(
    @JvmField val sku: String,
    @JvmField val price: String,
    @JvmField val priceAmountMicros: Long,
    @JvmField val priceCurrencyCode: String,
    @JvmField val period: String,
    @JvmField val originalPrice: String,
    @JvmField val skuDetails: SkuDetails?
) {
    constructor(details: SkuDetails) : this(
        details.sku,
        details.price,
        details.priceAmountMicros,
        details.currencyCode,
        details.subscriptionPeriod,
        details.originalPrice,
        details
    )

    /** The same currency code, under the other name the store screens read it by. */
    val currencyCode: String get() = priceCurrencyCode

    override fun toString(): String = "SkuInfo(sku=$sku, price=$price, period=$period)"
}
