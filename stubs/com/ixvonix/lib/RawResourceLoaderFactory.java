// Stands in for the Smaato SDK's factory of its raw resource loader (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.rawresourceloader.RawResourceLoader;

public final class RawResourceLoaderFactory implements ClassFactory<RawResourceLoader> {
    public static final RawResourceLoaderFactory INSTANCE = new RawResourceLoaderFactory();

    @Override
    public RawResourceLoader get(DiConstructor diConstructor) {
        return new RawResourceLoader();
    }
}
