// Stand-in for Smaato's AdQualityViolationReporter (com.smaato.sdk.core.violationreporter): the Smaato SDK is not
// served here.
package com.smaato.sdk.core.violationreporter;

public final class AdQualityViolationReporter {
}
