/*
 * Copies the browser model's g field to the clipboard as plain text when given a
 * ClipboardLinkHandler, then writes a debug log entry.
 */
package com.ixvonix.lib;

import android.content.ClipData;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;

public final class CopyLinkConsumer implements Consumer {
    public static final CopyLinkConsumer INSTANCE = new CopyLinkConsumer();

    public final void accept(Object obj) {
        ClipboardLinkHandler clipboardLinkHandler = (ClipboardLinkHandler) obj;
        BrowserModel browserModel = clipboardLinkHandler.browserModel;
        // A null g only produces an error log entry; the clip is still set from that same field
        // afterwards.
        if (browserModel.g == null) {
            browserModel.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called", new Object[0]);
        }
        // The clip is created with a null label.
        clipboardLinkHandler.clipboardManager.setPrimaryClip(ClipData.newPlainText((CharSequence) null, browserModel.g));
        clipboardLinkHandler.logger.debug(LogDomain.BROWSER, "Link copied", new Object[0]);
    }
}
