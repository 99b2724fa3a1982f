package com.ixvonix.lib;

/**
 * The subscription plans the first Halloween store (HalloweenPromotionActivity) offers, each one
 * Play subscription product. That screen switches on ordinal(): weekly is 2, the yearly plans
 * 3, 5, 6 and 7 (0 counts as yearly too), the monthly plans 1 and 4. Its highlight switch gives
 * each constant its sku. YEARLY is not selected there; it holds ordinal 0 so that the others sit
 * where the switches expect them. Unlike SubscriptionPlan, this set has the 5.99 monthly
 * Christmas discount and no YEARLY_3999.
 */
public enum PlanType {
    YEARLY("89.99usd_year"),
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount"),
    WEEKLY("4.99usd_week"),
    YEARLY_DISCOUNT("59.99usd_year_discount"),
    MONTHLY_DISCOUNT("9.99usd_month_discount"),
    YEARLY_XMAS_DISCOUNT("9.99usd_year_discount"),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas"),
    YEARLY_DISCOUNT_3999("39.99usd_year");

    public final String sku;
    /** The Play product type the purchase is started with; every plan is a subscription. */
    public final String billingType = "subs";

    PlanType(String sku) {
        this.sku = sku;
    }
}
