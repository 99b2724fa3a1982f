// Stands in for the Smaato SDK's mediated banner component (its internals are not served here): it holds its
// module and container.
package com.ixvonix.lib;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.core.di.DiConstructor;

public final class BannerCsmComponent {
    public final BannerCsmModuleInterface module;
    public final DiConstructor diConstructor;

    public BannerCsmComponent(BannerCsmModuleInterface module, DiConstructor diConstructor) {
        this.module = module;
        this.diConstructor = diConstructor;
    }
}
