package com.ixvonix.lib;

import android.util.Log;

/**
 * Handles the result of acknowledging one verified purchase. An acknowledged purchase is reported
 * to the repository's listener the same way as one that was already acknowledged; a failure is
 * reported with the purchase's sku and the billing debug message.
 */
public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BillingRepository repository;
    public final Purchase purchase;

    public AcknowledgeCallback(final BillingRepository repository, final Purchase purchase) {
        this.repository = repository;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(final IntStringHolder billingResult) {
        final BillingRepository.PurchaseListener listener = repository.listener;
        final String sku = purchase.c();
        if (billingResult.code == 0) {
            Log.d("BillingRepository", "Acknowledged: " + purchase + ".");
            listener.onPurchaseAcknowledged(purchase);
            listener.onSuccess(sku);
        } else {
            Log.w("BillingRepository", "Acknowledge purchase async fail: " + billingResult.message);
            listener.onFailed(sku, billingResult.message == null ? "" : billingResult.message);
        }
    }
}
