// Stand-in for Play Billing's Purchase (billing is not served), under the obfuscated names the code uses:
// field a = the purchase's JSON text, b = its signature, c = the parsed JSON; a() = state (1 purchased,
// 2 pending), b() = purchase token, c() = SKU. Purchase.PurchasesResult field a = the owned purchases.
package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    /** json: the purchase's JSON text (productId, purchaseToken, purchaseState, acknowledged, ...). */
    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    public int a() {
        return c.optInt("purchaseState", 1);
    }

    public String b() {
        return c.has("purchaseToken") ? c.optString("purchaseToken") : null;
    }

    public String c() {
        return c.has("productId") ? c.optString("productId") : null;
    }

    /** The SKU, as c() gives it. */
    public String getSku() {
        return c();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Purchase && a.equals(((Purchase) o).a) && String.valueOf(b).equals(String.valueOf(((Purchase) o).b));
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase{" + a + "}";
    }

    public static final class PurchasesResult {
        public final IntStringHolder billingResult;
        public final List<Purchase> a;

        public PurchasesResult(IntStringHolder billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.a = purchases;
        }
    }
}
