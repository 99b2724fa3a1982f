/*
 * Given a ClipboardLinkHandler, stops the cookie sync on its browserModel.d and then forces a
 * sync, through one shared INSTANCE.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

public final class StopCookieSyncConsumer implements Consumer {
    public static final StopCookieSyncConsumer INSTANCE = new StopCookieSyncConsumer();

    @Override
    public final void accept(Object browser) {
        ((ClipboardLinkHandler) browser).browserModel.d.stopSync();
        ((ClipboardLinkHandler) browser).browserModel.d.forceCookieSync();
    }
}
