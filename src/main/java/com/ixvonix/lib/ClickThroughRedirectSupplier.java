/*
 * Defers resolving a click-through URL until get is called, and captures everything the resolution
 * needs at construction. get builds a RedirectResolveFunction from the resolver, URL, connection
 * config and API context, and wraps it with networkActions.wrapIo. It then applies the wrapped
 * function to the Whatever placeholder and returns the result as a TaskStepResult.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.network.execution.ClickThroughUrlRedirectResolver;
import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.network.execution.TaskStepResult;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Supplier;

public final class ClickThroughRedirectSupplier implements Supplier {
    public final SomaApiContext apiContext;
    public final ClickThroughUrlRedirectResolver.ConnectionConfig connectionConfig;
    public final NetworkActions networkActions;
    public final ClickThroughUrlRedirectResolver redirectResolver;
    public final String url;

    public ClickThroughRedirectSupplier(NetworkActions networkActions, ClickThroughUrlRedirectResolver redirectResolver, String url, ClickThroughUrlRedirectResolver.ConnectionConfig connectionConfig, SomaApiContext apiContext) {
        this.networkActions = networkActions;
        this.redirectResolver = redirectResolver;
        this.url = url;
        this.connectionConfig = connectionConfig;
        this.apiContext = apiContext;
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException if the wrapped function returns anything other than a
        // TaskStepResult or null.
        return (TaskStepResult) this.networkActions.wrapIo(new RedirectResolveFunction(this.redirectResolver, this.url, this.connectionConfig, this.apiContext)).apply(Whatever.INSTANCE);
    }
}
