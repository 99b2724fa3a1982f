/*
 * Given a DiRegistry, registers RawResourceLoaderFactory.INSTANCE as the singleton factory for
 * RawResourceLoader; the registrar keeps no state and is shared through INSTANCE.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.rawresourceloader.RawResourceLoader;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RawResourceLoaderRegistrar implements Consumer {
    public static final RawResourceLoaderRegistrar INSTANCE;

    @Override
    public final void accept(final Object o) {
        ((DiRegistry)o).registerSingletonFactory(RawResourceLoader.class, RawResourceLoaderFactory.INSTANCE);
    }

    static {
        INSTANCE = new RawResourceLoaderRegistrar();
    }
}
