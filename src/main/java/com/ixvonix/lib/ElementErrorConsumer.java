/*
 * Consumer that forwards each received object to the held VAST element presenter as an error. The
 * object must be a VastElementException, or the cast throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ElementErrorConsumer implements Consumer {
    public final VastElementPresenterImpl presenter;

    public ElementErrorConsumer(VastElementPresenterImpl vastElementPresenterImpl) {
        this.presenter = vastElementPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        this.presenter.onError((VastElementException) obj);
    }
}
