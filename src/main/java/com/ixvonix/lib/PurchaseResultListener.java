/*
 * Forwards a purchases-updated result to the BillingRepository's listener as a SKU details result.
 * It tags the result with the SKU type fixed at construction, so the receiver learns which type
 * the list belongs to.
 */
package com.ixvonix.lib;

import java.util.List;

public final class PurchaseResultListener implements SkuDetailsResponseListener {
    public final BillingRepository billingManager;
    public final String skuType;

    public PurchaseResultListener(BillingRepository billingManager, String skuType) {
        this.billingManager = billingManager;
        this.skuType = skuType;
    }

    public final void onPurchasesUpdated(IntStringHolder billingResult, List list) {
        BillingRepository billingRepository = this.billingManager;
        String str = this.skuType;
        // The repository's listener is read on each call, so it must be set before results arrive.
        billingRepository.listener.onSkuDetailsResult(str, billingResult, list);
    }
}
