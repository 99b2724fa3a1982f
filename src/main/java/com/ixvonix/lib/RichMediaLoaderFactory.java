/*
 * Stateless dependency-injection factory, shared through INSTANCE, that builds a new
 * RichMediaAdLoaderPlugin on each get.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenterNameShaper;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.ad.RichMediaAdLoaderPlugin;

public final class RichMediaLoaderFactory implements ClassFactory {
    public static final RichMediaLoaderFactory INSTANCE = new RichMediaLoaderFactory();

    @Override
    public final Object get(DiConstructor p0) {
        // The name shaper and the presenter lookup both come from the same DiConstructor passed to
        // this call.
        return new RichMediaAdLoaderPlugin(p0.get(AdPresenterNameShaper.class), new AdPresenterLookup(p0));
    }

    public RichMediaLoaderFactory() {
    }
}
