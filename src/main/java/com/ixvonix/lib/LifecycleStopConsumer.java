/*
 * For each Lifecycle.Observer it receives, calls onStop with the adapter captured at construction.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class LifecycleStopConsumer implements Consumer {
    public final LifecycleAdapter lifecycleAdapter;

    @Override
    public final void accept(final Object o) {
        final LifecycleAdapter lifecycleAdapter = this.lifecycleAdapter;
        final Lifecycle.Observer observer = (Lifecycle.Observer)o;
        // A null adapter throws NullPointerException here, so onStop is never called with null.
        Objects.requireNonNull(lifecycleAdapter);
        observer.onStop(lifecycleAdapter);
    }

    public LifecycleStopConsumer(final LifecycleAdapter lifecycleAdapter) {
        this.lifecycleAdapter = lifecycleAdapter;
    }
}
