// Stand-in for the Smaato SDK's step that tells a presenter's listener its ad was clicked (the SDK is not served
// here).
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ListenerNotifier implements Consumer {
    public final RichMediaPresenter presenter;

    public ListenerNotifier(RichMediaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object listener) {
        ((AdPresenter.Listener) listener).onAdClicked(presenter);
    }
}
