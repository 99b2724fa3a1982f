/*
 * Dependency factory that assembles a new banner HTML player presenter builder from the container
 * on each get call. moduleName scopes the lookups of the response parser, visibility tracker
 * creator and MRAID configurator; one dependency is fetched under a fixed name, and the rest are
 * resolved by type alone.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.openmeasurement.OMWebViewViewabilityTracker;
import com.smaato.sdk.richmedia.ad.BannerHtmlPlayerAdPresenterBuilder;
import com.smaato.sdk.richmedia.ad.DiRichMediaAdLayer;
import com.smaato.sdk.richmedia.ad.LoadedWebViewCache;
import com.smaato.sdk.richmedia.ad.RichMediaAdResponseParser;
import com.smaato.sdk.richmedia.ad.tracker.RichMediaVisibilityTrackerCreator;
import com.smaato.sdk.richmedia.mraid.MraidConfigurator;
import com.smaato.sdk.richmedia.util.HtmlPlayerUtils;

public final class BannerHtmlPresenterFactory implements ClassFactory {
    /**
     * Name under which the module-specific dependencies are looked up, fixed when the factory is
     * created.
     */
    public final String moduleName;

    public BannerHtmlPresenterFactory(String str) {
        this.moduleName = str;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The logger comes from the container's logging layer rather than a direct lookup.
        return new BannerHtmlPlayerAdPresenterBuilder(DiLogLayer.getLoggerFrom(diConstructor), diConstructor.get(moduleName, RichMediaAdResponseParser.class), diConstructor.get(moduleName, RichMediaVisibilityTrackerCreator.class), diConstructor.get(AppBackgroundDetector.class), diConstructor.get(moduleName, MraidConfigurator.class), diConstructor.get("RichMediaModuleInterfacebannerRichMedia", DiRichMediaAdLayer.a.class), diConstructor.get(OMWebViewViewabilityTracker.class), diConstructor.get(RichMediaViewHelper.class), diConstructor.get(LoadedWebViewCache.class), diConstructor.get(HtmlPlayerUtils.class));
    }
}
