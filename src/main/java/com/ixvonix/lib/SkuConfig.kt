package com.ixvonix.lib

/**
 * The products sold in the app, by their Play ids: which are subscriptions, which are one-time
 * purchases, and which of those are consumed on purchase (hint packs) rather than kept.
 */
object SkuConfig {
    private const val REMOVE_ADS_SKU = "5.99usd_removeads"

    /** The Halloween price of remove-ads, shown struck through next to REMOVE_ADS_SKU. */
    private const val REMOVE_ADS_HALLOWEEN_SKU = "6.99_remove_ads"

    private const val HALLOWEEN_PICS_SKU = "3.99usd_unlockhalloweenpics"

    /** The unlimited-hints product the IAB banner sells. */
    private const val DEFAULT_IAB_SKU = "9.99usd_unlimitedhints"

    private val hintPackSkus = listOf("1.99usd_12hints", "5.99usd_50hints")

    private val unlimitedHintSkus = listOf(
        "4.99usd_unlimitedhint", "3.99usd_unlimitedhints", "9.99usd_unlimitedhints",
        "29.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas"
    )

    private val diamondSkus = listOf(
        "0.99usd_100diamonds", "1.99usd_300diamonds", "3.99usd_800diamonds", "2.99usd_600diamonds_20hints"
    )

    /** Every plan of SubscriptionPlan, in its order, then those only PlanType has; each once. */
    private val subscriptionSkus: List<String> =
        (SubscriptionPlan.values().map { it.sku } + PlanType.values().map { it.sku }).distinct()

    /** Diamond packs are sold only while diamonds are priced through billing (off in this build). */
    private val consumableSkus: List<String> =
        if (PaintingConstants.iabDiamond) hintPackSkus + diamondSkus else hintPackSkus

    private val inAppSkus: List<String> =
        consumableSkus + unlimitedHintSkus + listOf(REMOVE_ADS_SKU, REMOVE_ADS_HALLOWEEN_SKU, HALLOWEEN_PICS_SKU)

    @JvmStatic
    fun getSubscriptionSkus(): List<String> = subscriptionSkus

    @JvmStatic
    fun subscriptionSkus(): List<String> = subscriptionSkus

    @JvmStatic
    fun getInAppSkus(): List<String> = inAppSkus

    /** One-time products that are consumed on purchase, so they can be bought again. */
    @JvmStatic
    fun getConsumableSkus(): List<String> = consumableSkus

    @JvmStatic
    fun getRemoveAdSku(): String = REMOVE_ADS_SKU

    @JvmStatic
    fun getRemoveAdsSku(): String = REMOVE_ADS_SKU

    @JvmStatic
    fun removeAdsSku(): String = REMOVE_ADS_SKU

    /** The product of the IAB banner; it is bought as an in-app product. */
    @JvmStatic
    fun getDefaultType(): String = DEFAULT_IAB_SKU

    @JvmStatic
    fun isUnlimitedHintSku(sku: String?): Boolean = sku in unlimitedHintSkus

    @JvmStatic
    fun isRemoveAdsSku(sku: String?): Boolean = sku == REMOVE_ADS_SKU || sku == REMOVE_ADS_HALLOWEEN_SKU

    @JvmStatic
    fun isHalloweenPicsSku(sku: String?): Boolean = sku == HALLOWEEN_PICS_SKU

    @JvmStatic
    fun isSubscriptionSku(sku: String?): Boolean = sku in subscriptionSkus

    /** True for the yearly plans, the discounted ones included. */
    @JvmStatic
    fun isYearlySku(sku: String?): Boolean = SubscriptionPlan.values().any { it.sku == sku && it.isYearly }

    @JvmStatic
    fun isYearSubscribed(sku: String?): Boolean = isYearlySku(sku)

    @JvmStatic
    fun isYearSubscription(sku: String?): Boolean = isYearlySku(sku)

    /**
     * Queries the prices of the products that have none yet (IabRepository.loadMissingSkuDetails),
     * through the context AppContextHolder or ActivityContextProvider holds; without one it does
     * nothing.
     */
    @JvmStatic
    fun prepare() {
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext() ?: return
        IabRepository.getInstance(context).loadMissingSkuDetails()
    }
}
