// Stand-in for Play Billing's SkuDetailsResponseListener (billing is not served); its method carries the
// name that the app's implementation (PurchaseResultListener) declares.
package com.ixvonix.lib;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onPurchasesUpdated(IntStringHolder billingResult, List<SkuDetails> skuDetailsList);
}
