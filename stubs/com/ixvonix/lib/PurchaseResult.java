// Stands in for Play Billing's internal purchase result (the billing library is not served here): the response
// code, its message and the purchases it came with.
package com.ixvonix.lib;

import java.util.List;

public final class PurchaseResult {
    public final int responseCode;
    public final String debugMessage;
    public final List<Purchase> purchases;

    public PurchaseResult(int responseCode, String debugMessage, List<Purchase> purchases) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.purchases = purchases;
    }
}
