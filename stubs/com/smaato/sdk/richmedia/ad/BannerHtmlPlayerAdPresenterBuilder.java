// Stand-in for Smaato's BannerHtmlPlayerAdPresenterBuilder (com.smaato.sdk.richmedia.ad), the builder of an HTML
// player banner's presenter, with the parts it builds from: the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.ad;

import com.ixvonix.lib.RichMediaViewHelper;
import com.smaato.sdk.core.ad.AdPresenterBuilder;
import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.openmeasurement.OMWebViewViewabilityTracker;
import com.smaato.sdk.richmedia.ad.tracker.RichMediaVisibilityTrackerCreator;
import com.smaato.sdk.richmedia.mraid.MraidConfigurator;
import com.smaato.sdk.richmedia.util.HtmlPlayerUtils;

public final class BannerHtmlPlayerAdPresenterBuilder implements AdPresenterBuilder {
    public final Logger logger;
    public final RichMediaAdResponseParser responseParser;
    public final RichMediaVisibilityTrackerCreator visibilityTrackerCreator;
    public final AppBackgroundDetector appBackgroundDetector;
    public final MraidConfigurator mraidConfigurator;
    public final DiRichMediaAdLayer.a webViewFactory;
    public final OMWebViewViewabilityTracker viewabilityTracker;
    public final RichMediaViewHelper viewHelper;
    public final LoadedWebViewCache webViewCache;
    public final HtmlPlayerUtils htmlPlayerUtils;

    public BannerHtmlPlayerAdPresenterBuilder(Logger logger, RichMediaAdResponseParser responseParser,
            RichMediaVisibilityTrackerCreator visibilityTrackerCreator, AppBackgroundDetector appBackgroundDetector,
            MraidConfigurator mraidConfigurator, DiRichMediaAdLayer.a webViewFactory,
            OMWebViewViewabilityTracker viewabilityTracker, RichMediaViewHelper viewHelper,
            LoadedWebViewCache webViewCache, HtmlPlayerUtils htmlPlayerUtils) {
        this.logger = logger;
        this.responseParser = responseParser;
        this.visibilityTrackerCreator = visibilityTrackerCreator;
        this.appBackgroundDetector = appBackgroundDetector;
        this.mraidConfigurator = mraidConfigurator;
        this.webViewFactory = webViewFactory;
        this.viewabilityTracker = viewabilityTracker;
        this.viewHelper = viewHelper;
        this.webViewCache = webViewCache;
        this.htmlPlayerUtils = htmlPlayerUtils;
    }
}
