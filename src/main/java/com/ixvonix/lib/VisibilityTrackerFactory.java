/*
 * A dependency-injection factory that builds a VisibilityTrackerCreator for one banner module. It
 * reads the visibility ratio and minimum visible time from the VisibilityPrivateConfig registered
 * under the module's DI name. It then adds the DI logger, the app background detector and that
 * module name.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.VisibilityPrivateConfig;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;

public final class VisibilityTrackerFactory implements ClassFactory {
    public final BannerCsmModuleInterface moduleInterface;
    public VisibilityTrackerFactory(BannerCsmModuleInterface banner_CsmModuleInterface){
        moduleInterface=banner_CsmModuleInterface;
    }
    @Override
    public final Object get(final DiConstructor diConstructor) {
        // The config is looked up by the module's DI name together with the class, so each module
        // can register its own ratio and time. It is fetched once per get call, and both values
        // come from that same instance.
        final VisibilityPrivateConfig privateConfig = diConstructor.get(moduleInterface.moduleDiName(), VisibilityPrivateConfig.class);
        return new VisibilityTrackerCreator(DiLogLayer.getLoggerFrom(diConstructor), privateConfig.getVisibilityRatio(), privateConfig.getVisibilityTimeMillis(), diConstructor.get(
                AppBackgroundDetector.class), moduleInterface.moduleDiName());
    }
}
