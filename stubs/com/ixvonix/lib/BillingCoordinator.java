// Stands in for Play Billing's internal holder of the purchases listener (the billing library is not served
// here).
package com.ixvonix.lib;

public final class BillingCoordinator {
    public final PurchaseResultListener purchaseListener;

    public BillingCoordinator(PurchaseResultListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }
}
