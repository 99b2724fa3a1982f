// Stands in for the PubMatic OpenWrap SDK's network handler (its internals are not served here) and the listener
// told how a download ended.
package com.ixvonix.lib;

public final class NetworkHandler {
    public interface NetworkListener {
        void onFailure(ServiceScriptError error);

        void onSuccess(Object response);
    }
}
