/*
 * Dependency-injection factory: each get call builds a new BannerCsmComponent from the module
 * fixed at construction and the DiConstructor passed to that call.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

import java.util.Objects;

public final class BannerCsmFactory implements ClassFactory {
    public final BannerCsmModuleInterface module;

    @Override
    public final Object get(DiConstructor p0) {
        BannerCsmModuleInterface bannerCsmModuleInterface = this.module;
        // A null module is only caught here, so the NullPointerException appears on the first get
        // rather than in the constructor.
        Objects.requireNonNull(bannerCsmModuleInterface);
        return new BannerCsmComponent(bannerCsmModuleInterface, p0);
    }

    public BannerCsmFactory(BannerCsmModuleInterface bannerCsmModuleInterface) {
        this.module = bannerCsmModuleInterface;
    }
}
