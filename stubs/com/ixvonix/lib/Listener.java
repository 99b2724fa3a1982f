// Stand-in for Fetch2's FetchListener, which the code names Listener in com.ixvonix.lib (Fetch2 is not
// served here): told on the main thread how each download goes.
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;

public interface Listener {
    void onProgress(Download download);

    void onCompleted(Download download);

    void onError(Download download, FetchError error);
}
