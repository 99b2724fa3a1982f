// Stands in for Unity Ads' errors of its Google-ads (SCAR) adapter (not served here).
package com.ixvonix.lib;

public final class ScarErrors {
    private ScarErrors() {
    }

    public static Exception adNotLoaded(ScarAdMetadata metadata) {
        return new IllegalStateException("No ad loaded for " + metadata.adUnitId);
    }
}
