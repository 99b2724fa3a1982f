/*
 * Stores one clicked URL and reports it to each RichMediaWebView.Callback passed to accept, so a
 * single object can notify several callbacks.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class UrlClickedConsumer implements Consumer {
    public final String url;

    public UrlClickedConsumer(String url) {
        this.url = url;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        ((RichMediaWebView.Callback) obj).onUrlClicked(this.url);
    }
}
