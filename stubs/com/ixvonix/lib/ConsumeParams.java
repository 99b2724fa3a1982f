// Stand-in for Play Billing's ConsumeParams (billing is not served), under the obfuscated field name the
// code sets: a = purchase token.
package com.ixvonix.lib;

public final class ConsumeParams {
    public String a;
}
