// Stands in for Unity Ads' ad metadata in its Google-ads (SCAR) adapter (not served here): the ad unit to load.
package com.ixvonix.lib;

public final class ScarAdMetadata {
    public final String adUnitId;

    public ScarAdMetadata(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
