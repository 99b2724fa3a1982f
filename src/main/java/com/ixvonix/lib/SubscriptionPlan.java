package com.ixvonix.lib;

/**
 * The subscription plans the store screens offer: each is one Play subscription product. The
 * screens switch on ordinal(), so the order of the constants is fixed: yearly plans are 0, 3, 5, 6
 * and 7, monthly plans 1, 4 and 8, and the weekly plan 2.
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
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount", false);

    public final String sku;
    /** The Play product type of every plan. */
    public final String skuType = "subs";
    public final boolean isYearly;

    SubscriptionPlan(String sku, boolean isYearly) {
        this.sku = sku;
        this.isYearly = isYearly;
    }
}
