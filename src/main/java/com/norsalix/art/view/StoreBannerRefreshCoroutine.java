/*
 * A two-argument suspend lambda that the banner's timer task launches on the main dispatcher. Each
 * run refills the three preview pictures from the banner's current task order, then shuffles that
 * order so the next run can show other tasks.
 */
package com.norsalix.art.view;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.ixvonix.lib.BinaryInvoker;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.ixvonix.lib.ArrayUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.norsalix.art.view.StoreBannerView$startRefreshTimer$1$run$1", f = "StoreBannerView.kt", l = {}, m = "invokeSuspend")
public final class StoreBannerRefreshCoroutine extends SuspendLambda implements BinaryInvoker {
    // The banner whose previews are refreshed, and the same instance is passed to every copy made
    // by create.
    public final StoreBannerView storeBannerView;

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation continuation2 = (Continuation) continuation;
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
        // Rethrows if the coroutine was resumed with a failure result, before the views are
        // touched.
        ArrayUtils.throwOnFailure(obj);
        // The previews are loaded from the current order first, and the shuffle only affects the
        // next tick.
        storeBannerView.updateTaskPreview();
        storeBannerView.shuffle();
        return Unit.INSTANCE;
    }

    public StoreBannerRefreshCoroutine(StoreBannerView storeBannerView2, Continuation<? super StoreBannerRefreshCoroutine> continuation2) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, (Continuation) continuation2);
        this.storeBannerView = storeBannerView2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        // Builds a new instance for each start, bound to the same banner view.
        return (Continuation<Unit>) (Continuation) new StoreBannerRefreshCoroutine(storeBannerView, (Continuation) continuation2);
    }
}
