// Stand-in for the Smaato SDK's deep-link part of its container (com.smaato.sdk.core.deeplink; the SDK is not
// served here): it hands out the registered link resolver.
package com.smaato.sdk.core.deeplink;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiDeepLinkLayer {
    private DiDeepLinkLayer() {
    }

    public static LinkResolver getLinkResolverFrom(DiConstructor diConstructor) {
        return diConstructor.get(LinkResolver.class);
    }
}
