/*
 * Dependency-injection factory that ignores the DiConstructor and returns a new
 * ImageResourceTransformer on every get call. The shared instance holds no state.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.image.resourceloader.ImageResourceTransformer;

public final class ImageResourceTransformerFactory implements ClassFactory {
    public static final ImageResourceTransformerFactory instance = new ImageResourceTransformerFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return new ImageResourceTransformer();
    }
}
