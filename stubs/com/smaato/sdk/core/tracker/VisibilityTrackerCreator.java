// Stand-in for Smaato's VisibilityTrackerCreator (com.smaato.sdk.core.tracker), which makes an ad's visibility
// trackers with its settings: the Smaato SDK is not served here.
package com.smaato.sdk.core.tracker;

import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.log.Logger;

public final class VisibilityTrackerCreator {
    public final Logger logger;
    public final double visibilityRatio;
    public final long visibilityTimeMillis;
    public final AppBackgroundDetector appBackgroundDetector;
    public final String moduleName;

    public VisibilityTrackerCreator(Logger logger, double visibilityRatio, long visibilityTimeMillis,
            AppBackgroundDetector appBackgroundDetector, String moduleName) {
        this.logger = logger;
        this.visibilityRatio = visibilityRatio;
        this.visibilityTimeMillis = visibilityTimeMillis;
        this.appBackgroundDetector = appBackgroundDetector;
        this.moduleName = moduleName;
    }
}
