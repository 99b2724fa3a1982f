// Stand-in for Play Billing's SkuDetails (billing is not served): the product the app asked for, by its id
// and type. No store is here to price it, so the price is a plain placeholder ("-", 0 micros, USD) and the
// subscription period is empty.
package com.ixvonix.lib;

public final class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    /** "inapp" or "subs". */
    public String getType() {
        return type;
    }

    public String getPrice() {
        return "-";
    }

    /** The price before any introductory offer; the stand-in has no offers, so the same placeholder. */
    public String getOriginalPrice() {
        return getPrice();
    }

    public long getPriceAmountMicros() {
        return 0L;
    }

    public String getCurrencyCode() {
        return "USD";
    }

    /** ISO 8601 period of a subscription; empty, as no store says it. */
    public String getSubscriptionPeriod() {
        return "";
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + "}";
    }
}
