/*
 * Handles the outcome of consuming one purchase. A result code of 0 passes the purchase to the
 * repository's listener as pending. Any other code logs a warning and reports the purchase's sku
 * and the result message to the listener as a failure.
 */
package com.ixvonix.lib;

import android.util.Log;

public final class ConsumeResultHandler implements ConsumeResponseListener {
    public final BillingRepository repository;
    public final Purchase purchase;

    public final void onConsumeResponse(final IntStringHolder billingResult, final String s) {
        final BillingRepository repository = this.repository;
        final Purchase purchase = this.purchase;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(purchase, "$it");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(s, "purchaseToken");
        // Only code 0 takes the pending path; any other value, for example 7, ends in onFailed.
        if (billingResult.code == 0) {
            repository.listener.onPurchasePending(purchase);
        } else {
            Log.w("BillingRepository", Intrinsics.stringPlus("Consume purchases async fail: ", billingResult.message));
            final BillingRepository.PurchaseListener listener = repository.listener;
            final String sku = purchase.getSku();
            Intrinsics.checkNotNullExpressionValue(sku, "it.sku");
            final String message = billingResult.message;
            Intrinsics.checkNotNullExpressionValue(message, "billingResult.debugMessage");
            listener.onFailed(sku, message);
        }
    }

    /**
     * Captures the repository whose listener receives the outcome and the purchase that the result
     * refers to.
     */
    public ConsumeResultHandler(final BillingRepository repository, final Purchase purchase) {
        this.repository = repository;
        this.purchase = purchase;
    }
}
