/*
 * A shared extractor factory. Its no-argument form returns a fresh array holding one new
 * FormatExtractor, while the Uri-and-map form hands itself to ExtractorsFactoryUtils.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.util.Map;

public final class MediaExtractorFactory implements ExtractorsFactory {
    public static final MediaExtractorFactory INSTANCE = new MediaExtractorFactory();

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new FormatExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryUtils.createExtractors(this, uri, map);
    }
}
