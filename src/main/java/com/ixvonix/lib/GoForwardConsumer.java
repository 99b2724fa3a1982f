/*
 * Stateless singleton consumer that moves the browser model of a ClipboardLinkHandler one step
 * forward in its history.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GoForwardConsumer implements Consumer {

    public static final GoForwardConsumer INSTANCE = new GoForwardConsumer();

    @Override
    public final void accept(Object value) {
        // The value must be a ClipboardLinkHandler. Its model field goes through requireNonNull
        // before goForward is called.
        Objects.requireNonNull(((ClipboardLinkHandler) value).browserModel.e).goForward();
    }

}
