// Stand-in for Fetch2's holder of a request's callbacks, which CallbackRunnable calls (Fetch2 is not
// served).
package com.ixvonix.lib;

public class FetchCallbackHolder {
    public Callback2 requestCallback;
    public Callback2 errorCallback;
}
