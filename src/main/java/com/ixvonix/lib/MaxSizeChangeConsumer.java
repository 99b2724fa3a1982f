/*
 * Passes the captured maximum-size rectangle to the MRAID interactor callback given to accept,
 * through processMaxSizeChange.
 */
package com.ixvonix.lib;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class MaxSizeChangeConsumer implements Consumer {

    public final Rect maxSize;

    @Override
    public final void accept(Object obj) {
        ((MraidInteractor.Callback) obj).processMaxSizeChange(this.maxSize);
    }

    public MaxSizeChangeConsumer(Rect rect) {
        this.maxSize = rect;
    }
}
