/*
 * Shared consumer that reports an "open" failure, with a message about an empty URL, to whichever
 * MRAID interactor callback it is given.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class EmptyUrlErrorConsumer implements Consumer {
    public static final EmptyUrlErrorConsumer INSTANCE = new EmptyUrlErrorConsumer();

    @Override
    public final void accept(Object obj) {
        ((MraidInteractor.Callback) obj).processError("open", "An empty URL received");
    }
}
