// Stand-in for Smaato's AdLoaderAdQualityViolationUtils (com.smaato.sdk.core.ad), which reports ad quality
// violations through its reporter: the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter;

public final class AdLoaderAdQualityViolationUtils {
    public final AdQualityViolationReporter reporter;

    public AdLoaderAdQualityViolationUtils(AdQualityViolationReporter reporter) {
        this.reporter = reporter;
    }
}
