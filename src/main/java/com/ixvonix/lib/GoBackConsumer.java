/*
 * Tells the object held in a ClipboardLinkHandler's browserModel.e to go back, after a non-null
 * check, through one shared INSTANCE.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GoBackConsumer implements Consumer {

    public static final GoBackConsumer INSTANCE = new GoBackConsumer();

    @Override
    public final void accept(Object handler) {
        Objects.requireNonNull(((ClipboardLinkHandler) handler).browserModel.e).goBack();
    }
}
