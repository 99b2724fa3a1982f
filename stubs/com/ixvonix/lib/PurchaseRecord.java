// Stand-in for Firebase Remote Config's ConfigContainer, which PurchaseCheckContinuation names
// PurchaseRecord (firebase-config is not served): a fetched config and when it was fetched.
package com.ixvonix.lib;

import java.util.Date;
import java.util.Map;

public class PurchaseRecord {
    public final Map<String, String> configs;
    public final Date timestamp;

    public PurchaseRecord(Map<String, String> configs, Date timestamp) {
        this.configs = configs;
        this.timestamp = timestamp;
    }
}
