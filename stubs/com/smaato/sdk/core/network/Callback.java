// Stand-in for Smaato's Callback (com.smaato.sdk.core.network), told how a network call ended: the Smaato SDK is
// not served here.
package com.smaato.sdk.core.network;

public interface Callback {
    void onResponse(Object call, Response response);

    void onFailure(Object call, Exception error);
}
