/*
 * Passes a URL string, together with the model callback, to the handler's view through a
 * UrlChangeConsumer.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class UrlDisplayConsumer implements Consumer {

    public final ClipboardLinkHandler.ModelCallback callback;

    public UrlDisplayConsumer(ClipboardLinkHandler.ModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a String. The handler's view and the new consumer are passed to
        // Objects.onNotNull, which gets the view's null case.
        Objects.onNotNull(callback.handler.view, new UrlChangeConsumer(callback, (String) value));
    }
}
