// Stand-in for the tracking callback that NoOpTracker implements (its library is unknown): track()
// records one event, getCount() says how many were recorded.
package com.ixvonix.lib;

public interface TrackingCallback {
    void track();

    int getCount();
}
