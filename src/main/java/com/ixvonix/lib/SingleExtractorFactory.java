/*
 * Offers exactly one extractor, a FlagsExtractor built with argument 0, creating a fresh array and
 * extractor per call. The Uri and map overload delegates to ExtractorsFactoryUtils.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.util.Map;

public final class SingleExtractorFactory implements ExtractorsFactory {
    public static final SingleExtractorFactory INSTANCE = new SingleExtractorFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new FlagsExtractor(0)};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryUtils.createExtractors(this, uri, map);
    }
}
