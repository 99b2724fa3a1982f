// Stand-in for Play Billing's AcknowledgePurchaseParams (billing is not served), which the code names
// AcknowledgeParams, under the obfuscated field name it sets: a = purchase token.
package com.ixvonix.lib;

public final class AcknowledgeParams {
    public String a;
}
