/*
 * A shared, stateless consumer that hides the progress indicator of the RichMediaAdContentView
 * passed to it. Any other argument type throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class HideProgressConsumer implements Consumer {
    public static final HideProgressConsumer INSTANCE = new HideProgressConsumer();

    @Override
    public final void accept(final Object object) {
        ((RichMediaAdContentView) object).showProgressIndicator(false);
    }
}
