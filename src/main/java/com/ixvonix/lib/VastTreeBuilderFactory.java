/*
 * A shared dependency-injection factory that builds a new VastTreeBuilder on each get call. It
 * takes the VastResponseParser and then the WrapperResolver from the given DiConstructor, resolved
 * in that argument order.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.build.VastTreeBuilder;
import com.smaato.sdk.video.vast.build.WrapperResolver;
import com.smaato.sdk.video.vast.parser.VastResponseParser;

public final class VastTreeBuilderFactory implements ClassFactory {
    public static final VastTreeBuilderFactory INSTANCE = new VastTreeBuilderFactory();

    @Override
    public Object get(DiConstructor constructor) {
        return new VastTreeBuilder(constructor.get(VastResponseParser.class), constructor.get(WrapperResolver.class));
    }
}
