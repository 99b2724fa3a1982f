package com.ixvonix.lib;

/**
 * The subscription plans the store screens offer: each is one Play subscription product. The
 * screens that switch on ordinal() (ChristmasPromotionActivity) select only YEARLY (0), MONTHLY
 * (1) and WEEKLY (2); the order of the first eight constants is the one PlanType has too.
 * YEARLY_3999 is the plain 39.99 yearly plan, the same product as YEARLY_DISCOUNT_3999; only
 * HalloweenPromotionStoreActivity's yearly branch names it.
 */
public enum SubscriptionPlan {
    YEARLY("89.99usd_year", true),
    MONTHLY("12.99usd_month", false),
    WEEKLY("4.99usd_week", false),
    YEARLY_DISCOUNT("59.99usd_year_discount", true),
    MONTHLY_DISCOUNT("9.99usd_month_discount", false),
    YEARLY_XMAS_DISCOUNT("9.99usd_year_discount", true),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas", true),
    YEARLY_DISCOUNT_3999("39.99usd_year", true),
    YEARLY_3999("39.99usd_year", true);

    public final String sku;
    /** The Play product type of every plan. */
    public final String skuType = "subs";
    /**
     * The same Play product type under the names the store screens read it by: each is passed as
     * the type a purchase is started with.
     */
    public final String billingType = skuType;
    public final String planId = skuType;
    public final String period = skuType;
    public final String type = skuType;
    public final boolean isYearly;

    SubscriptionPlan(String sku, boolean isYearly) {
        this.sku = sku;
        this.isYearly = isYearly;
    }
}
