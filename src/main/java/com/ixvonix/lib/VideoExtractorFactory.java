/*
 * Shared single-instance extractor factory. Each call builds a fresh one-element array holding
 * FormatExtractor(0), and the Uri overload delegates to ExtractorsFactoryDefaults with this
 * factory.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.util.Map;

public final class VideoExtractorFactory implements ExtractorsFactory{

    public static final VideoExtractorFactory INSTANCE = new VideoExtractorFactory();

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[] { new FormatExtractor(0) };
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

}
