// Stands in for Unity Ads' adapter listener in its Google-ads (SCAR) adapter (not served here): it is told of
// the adapter's errors.
package com.ixvonix.lib;

public interface ScarAdapterListener {
    void handleError(Exception error);
}
