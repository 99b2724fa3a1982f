// Stands in for Unity Ads' ad manager in its Google-ads (SCAR) adapter (not served here).
package com.ixvonix.lib;

public final class ScarAdManager {
}
