// Stand-in for Play Billing's PurchasesUpdatedListener (billing is not served): told how each purchase flow
// ended, with the purchases it made (null when none).
package com.ixvonix.lib;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IntStringHolder billingResult, List<Purchase> purchases);
}
