/*
 * Replays a stored ad load failure to a listener: when applied, it wraps the saved error and
 * connector exception in a new AdLoaderException and reports it together with the saved loader.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.api.ApiConnectorException;
import com.smaato.sdk.core.util.fi.Consumer;

public final class AdLoadErrorConsumer implements Consumer {
    public final AdLoader adLoader;
    public final AdLoader.Error error;
    public final ApiConnectorException exception;

    public AdLoadErrorConsumer(AdLoader adLoader, AdLoader.Error error, ApiConnectorException exception) {
        this.adLoader = adLoader;
        this.error = error;
        this.exception = exception;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be an AdLoader.Listener; any other type fails with ClassCastException.
        AdLoader.Listener listener = (AdLoader.Listener) obj;
        listener.onAdLoadError(adLoader, new AdLoaderException(error, exception));
    }
}
