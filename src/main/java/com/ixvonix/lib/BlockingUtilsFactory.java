/*
 * Dependency factory, shared through INSTANCE, that builds a new BlockingUtils on each call, bound
 * to the main scheduler from the container's Schedulers.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.framework.BannerModuleInterface;
import com.smaato.sdk.banner.widget.BlockingUtils;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.flow.Schedulers;

public final class BlockingUtilsFactory implements ClassFactory {
    public static final BlockingUtilsFactory INSTANCE = new BlockingUtilsFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        int i = BannerModuleInterface.a;
        return new BlockingUtils(diConstructor.get(Schedulers.class).main());
    }
}
