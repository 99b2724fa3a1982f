// Stand-in for Play Billing's SkuDetailsParams (billing is not served), under the obfuscated field names
// the code sets: a = SKU type ("inapp" or "subs"), b = the SKU ids.
package com.ixvonix.lib;

import java.util.List;

public final class SkuDetailsParams {
    public String a;
    public List<String> b;
}
