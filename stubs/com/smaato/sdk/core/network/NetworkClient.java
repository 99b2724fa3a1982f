// Stand-in for Smaato's NetworkClient (com.smaato.sdk.core.network) and the errors a request ends with: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.network;

public final class NetworkClient {
    public enum Error {
        CANCELLED, TIMEOUT, IO_ERROR, IO_TOO_MANY_REDIRECTS, NO_NETWORK_CONNECTION, GENERIC
    }

    private NetworkClient() {
    }
}
