// Stand-in for the Smaato SDK's in-app browser presenter, which the code names ClipboardLinkHandler (the Smaato
// SDK is not served here): it holds what the browser's actions work on (the browser model, the clipboard, the
// logger, the URL creator and link resolver) and the browser view it shows pages in while one is attached.
package com.ixvonix.lib;

import android.content.ClipboardManager;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.deeplink.LinkResolver;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.UrlCreator;

public final class ClipboardLinkHandler {
    public final Logger logger;
    public final BrowserModel browserModel;
    public final UrlCreator urlCreator;
    public final LinkResolver linkResolver;
    public final ClipboardManager clipboardManager;
    /** The attached browser view, or null while none is. */
    public BrowserView view;

    public ClipboardLinkHandler(Logger logger, BrowserModel browserModel, UrlCreator urlCreator, LinkResolver linkResolver, ClipboardManager clipboardManager) {
        this.logger = logger;
        this.browserModel = browserModel;
        this.urlCreator = urlCreator;
        this.linkResolver = linkResolver;
        this.clipboardManager = clipboardManager;
    }

    /** The presenter's side of the browser model's callbacks: the presenter it tells. */
    public static final class ModelCallback {
        public final ClipboardLinkHandler handler;

        public ModelCallback(ClipboardLinkHandler handler) {
            this.handler = handler;
        }
    }
}
