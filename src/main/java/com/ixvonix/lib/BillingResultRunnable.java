/*
 * Runnable that delivers a stored PurchaseResult to the BillingCoordinator's purchaseListener when
 * run. It repackages the result's response code and debug message into an IntStringHolder and
 * passes the purchases list along with it.
 */
package com.ixvonix.lib;

public final class BillingResultRunnable implements Runnable {

    public final PurchaseResult result;
    public final BillingCoordinator holder;

    public BillingResultRunnable(BillingCoordinator holder, PurchaseResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        // The listener is read when the runnable runs, not when it is built, so it must be set on
        // the coordinator by then; a null listener throws here.
        PurchaseResultListener listener = this.holder.purchaseListener;
        PurchaseResult purchaseResult = this.result;
        int responseCode = purchaseResult.responseCode;
        String debugMessage = purchaseResult.debugMessage;
        IntStringHolder billingResult = new IntStringHolder();
        billingResult.code = responseCode;
        billingResult.message = debugMessage;
        listener.onPurchasesUpdated(billingResult, this.result.purchases);
    }
}
