/*
 * Applies stored orientation properties when given a RichMediaAdContentView, then hands the
 * presenter's expand callback to a consumer tagged with the stored callback id. The constructor
 * captures the presenter callback, the orientation and the id. accept takes the view's context for
 * the orientation manager and passes the callback and id to ExpandCallbackConsumer.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

import java.util.Objects;

public final class MraidOrientationConsumer implements Consumer {
    public final MraidPresenterImpl$a callback;
    public final MraidOrientationProperties orientation;
    public final String callbackId;

    public MraidOrientationConsumer(MraidPresenterImpl$a presenterCallback, MraidOrientationProperties mraidOrientationProperties, String str) {
        this.callback = presenterCallback;
        this.orientation = mraidOrientationProperties;
        this.callbackId = str;
    }

    public final void accept(Object obj) {
        MraidPresenterImpl$a callback = this.callback;
        MraidOrientationProperties mraidOrientationProperties = this.orientation;
        String str = this.callbackId;
        RichMediaAdContentView richMediaAdContentView = (RichMediaAdContentView) obj;
        // Fails with a NullPointerException if no presenter callback was captured, before any
        // orientation change is made.
        Objects.requireNonNull(callback);
        Context context = richMediaAdContentView.getContext();
        callback.this$0.orientationManager.applyOrientationProperties(context, mraidOrientationProperties);
        // Orientation has already been applied by the time the expand callback and an
        // ExpandCallbackConsumer carrying the callback and id reach onNotNull.
        com.smaato.sdk.core.util.Objects.onNotNull(callback.this$0.expandCallback, new ExpandCallbackConsumer(callback, str));
    }
}
