// Stand-in for the Smaato SDK's step that resolves a click-through address with its redirect resolver (the SDK
// is not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.network.execution.ClickThroughUrlRedirectResolver;
import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.util.Whatever;

/**
 * Ignores its input and resolves url with the connectionConfig and apiContext it was built with.
 */
public final class RedirectResolveFunction implements NetworkActions.IoFunction<Whatever, String> {
    public final ClickThroughUrlRedirectResolver resolver;
    public final String url;
    public final ClickThroughUrlRedirectResolver.ConnectionConfig connectionConfig;
    public final SomaApiContext apiContext;

    public RedirectResolveFunction(ClickThroughUrlRedirectResolver resolver, String url, ClickThroughUrlRedirectResolver.ConnectionConfig connectionConfig, SomaApiContext apiContext) {
        this.resolver = resolver;
        this.url = url;
        this.connectionConfig = connectionConfig;
        this.apiContext = apiContext;
    }

    @Override
    public String apply(Whatever ignored) {
        return resolver.resolve(url, connectionConfig, apiContext);
    }
}
