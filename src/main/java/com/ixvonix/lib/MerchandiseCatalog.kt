package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/**
 * What each product gives when bought: how many items, of which kind, and whether a store button
 * may start its purchase. Products missing here are not sold from the store screens.
 */
object MerchandiseCatalog {
    private val catalog: Map<String, Merchandise> = HashMap<String, Merchandise>().apply {
        put("1.99usd_12hints", Merchandise(12, ItemType.ONE_SHOT, true))
        put("5.99usd_50hints", Merchandise(50, ItemType.ONE_SHOT, true))
        for (sku in listOf(
            "4.99usd_unlimitedhint", "3.99usd_unlimitedhints", "9.99usd_unlimitedhints",
            "29.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas",
            "5.99usd_removeads", "6.99_remove_ads", "3.99usd_unlockhalloweenpics"
        )) {
            put(sku, Merchandise(1, ItemType.PERMANENT, true))
        }
        for (sku in SkuConfig.getSubscriptionSkus()) {
            put(sku, Merchandise(1, ItemType.SUBSCRIPTION, true))
        }
        // Diamond packs can be bought only while diamonds are priced through billing.
        put("0.99usd_100diamonds", Merchandise(100, ItemType.DIAMOND, PaintingConstants.iabDiamond))
        put("1.99usd_300diamonds", Merchandise(300, ItemType.DIAMOND, PaintingConstants.iabDiamond))
        put("3.99usd_800diamonds", Merchandise(800, ItemType.DIAMOND, PaintingConstants.iabDiamond))
        put("2.99usd_600diamonds_20hints", Merchandise(600, ItemType.DIAMOND, PaintingConstants.iabDiamond))
    }

    /** Null for a product that is not in the catalog, and for a null sku. */
    @JvmStatic
    fun getMerchandise(sku: String?): Merchandise? = if (sku == null) null else catalog[sku]

    // The same lookup under the other names the store screens give it.
    @JvmStatic
    fun findMerchandise(sku: String?): Merchandise? = getMerchandise(sku)

    @JvmStatic
    fun findBySku(sku: String?): Merchandise? = getMerchandise(sku)

    @JvmStatic
    fun getBySku(sku: String?): Merchandise? = getMerchandise(sku)

    @JvmStatic
    fun find(sku: String?): Merchandise? = getMerchandise(sku)
}
