/*
 * Calls onDestroy with the stored LifecycleAdapter on each Lifecycle.Observer it is given; items
 * of another type fail the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LifecycleDestroyConsumer implements Consumer{
    public final LifecycleAdapter adapter;

    public LifecycleDestroyConsumer(LifecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object item) {
        LifecycleAdapter handleTaskResource = adapter;
        Lifecycle.Observer observer = (Lifecycle.Observer) item;
        // getClass() throws NullPointerException when adapter is null, before the observer is
        // touched.
        handleTaskResource.getClass();
        observer.onDestroy(handleTaskResource);
    }
}
