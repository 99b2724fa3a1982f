package com.norsalix.art.view;

import com.ixvonix.lib.Unit;
import com.ixvonix.lib.Continuation2;
import com.ixvonix.lib.BinaryInvoker;
import com.ixvonix.lib.DebugMetadata;
import com.ixvonix.lib.ArrayUtils;
import com.ixvonix.lib.SuspendLambda;

/**
 * Body of each timer tick. It requests the first three previews and then shuffles the task list
 * for the next tick.
 */
@DebugMetadata(c = "com.norsalix.art.view.StoreBannerView$startRefreshTimer$1$run$1", f = "StoreBannerView.kt", l = {}, m = "invokeSuspend")
public final class StoreBannerRefreshCoroutine extends SuspendLambda implements BinaryInvoker {
    public final StoreBannerView storeBannerView;

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation2 continuation2 = (Continuation2) continuation;
        StoreBannerView storeBannerView2 = storeBannerView;
        new StoreBannerRefreshCoroutine(storeBannerView2, continuation2);
        Unit unit = Unit.INSTANCE;
        ArrayUtils.throwOnFailure(unit);
        storeBannerView2.updateTaskPreview();
        storeBannerView2.shuffle();
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArrayUtils.throwOnFailure(obj);
        // Previews are requested before the shuffle, so the first tick after an update uses the
        // list in the order it was received.
        storeBannerView.updateTaskPreview();
        storeBannerView.shuffle();
        return Unit.INSTANCE;
    }

    public StoreBannerRefreshCoroutine(StoreBannerView storeBannerView2, Continuation2<? super StoreBannerRefreshCoroutine> continuation2) {
        super(2, (Continuation2) continuation2);
        this.storeBannerView = storeBannerView2;
    }

    @Override
    public final Continuation2<Unit> create(Object obj, Continuation2<?> continuation2) {
        // Each launch gets a new instance bound to the same banner.
        return (Continuation2<Unit>) (Continuation2) new StoreBannerRefreshCoroutine(storeBannerView, (Continuation2) continuation2);
    }
}
