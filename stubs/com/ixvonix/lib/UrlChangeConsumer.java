// Stand-in for the Smaato SDK's step that shows a new page address in the in-app browser's view (the Smaato
// SDK is not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.util.fi.Consumer;

public final class UrlChangeConsumer implements Consumer {
    public final ClipboardLinkHandler.ModelCallback callback;
    public final String url;

    public UrlChangeConsumer(ClipboardLinkHandler.ModelCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void accept(Object view) {
        ((BrowserView) view).showUrl(url);
    }
}
