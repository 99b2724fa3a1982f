// Stand-in for the Smaato SDK's ClickThroughUrlRedirectResolver (com.smaato.sdk.core.network.execution; the SDK is
// not served here, and no ad server is): it makes no network call, so a click-through address resolves to itself.
package com.smaato.sdk.core.network.execution;

import com.smaato.sdk.core.framework.SomaApiContext;

public final class ClickThroughUrlRedirectResolver {
    /** The address the click-through url leads to: the url itself. */
    public String resolve(String url, ConnectionConfig connectionConfig, SomaApiContext apiContext) {
        return url;
    }

    /** The settings of a redirect request; the stand-in makes none. */
    public static final class ConnectionConfig {
    }
}
