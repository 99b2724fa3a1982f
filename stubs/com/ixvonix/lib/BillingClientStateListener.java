// Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient:billing is not served;
// the code names the library's classes in com.ixvonix.lib). IntStringHolder is the BillingResult.
package com.ixvonix.lib;

public interface BillingClientStateListener {
    void onBillingSetupFinished(IntStringHolder billingResult);

    void onBillingServiceDisconnected();
}
