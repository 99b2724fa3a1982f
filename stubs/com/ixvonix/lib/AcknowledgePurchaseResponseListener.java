// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (billing is not served).
package com.ixvonix.lib;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(IntStringHolder billingResult);
}
