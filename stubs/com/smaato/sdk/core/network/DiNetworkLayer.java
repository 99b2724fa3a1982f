// Stand-in for the Smaato SDK's network part of its container (com.smaato.sdk.core.network; the SDK is not
// served here): it hands out the registered URL creator.
package com.smaato.sdk.core.network;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiNetworkLayer {
    private DiNetworkLayer() {
    }

    public static UrlCreator getUrlCreatorFrom(DiConstructor diConstructor) {
        return diConstructor.get(UrlCreator.class);
    }
}
