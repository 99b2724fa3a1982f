// Stand-in for the Smaato SDK's step that tells an MRAID presenter's expand callback of an expand (the SDK is not
// served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;

public final class ExpandCallbackConsumer implements Consumer {
    public final MraidPresenterImpl$a callback;
    public final String url;

    public ExpandCallbackConsumer(MraidPresenterImpl$a callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void accept(Object expandCallback) {
        ((Consumer<String>) expandCallback).accept(url);
    }
}
