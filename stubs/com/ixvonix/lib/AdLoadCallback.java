// Stands in for Unity Ads' load callback in its Google-ads (SCAR) adapter (not served here).
package com.ixvonix.lib;

public interface AdLoadCallback {
}
