// Stand-in for Play Billing's ConsumeResponseListener (billing is not served); implemented by the app's
// ConsumeResultHandler.
package com.ixvonix.lib;

public interface ConsumeResponseListener {
    void onConsumeResponse(IntStringHolder billingResult, String purchaseToken);
}
