/*
 * Wraps the captured exception in an INTERNAL AdLoaderException and reports it to the
 * AdLoader.Listener passed to accept, with the captured loader named as the source of the error.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class AdLoadErrorConsumer2 implements Consumer {

    public final AdLoader adLoader;

    public final Exception exception;

    @Override
    public final void accept(Object obj) {
        AdLoader adLoader = this.adLoader;
        Exception exc = this.exception;
        AdLoader.Listener listener = (AdLoader.Listener) obj;
        // If no loader was captured, this throws a NullPointerException before the listener is
        // called.
        Objects.requireNonNull(adLoader);
        listener.onAdLoadError(adLoader, new AdLoaderException(AdLoader.Error.INTERNAL, exc));
    }

    public AdLoadErrorConsumer2(AdLoader adLoader, Exception exc) {
        this.adLoader = adLoader;
        this.exception = exc;
    }
}
