// Stand-in for Smaato's AppBackgroundDetector (com.smaato.sdk.core.appbgdetection): the Smaato SDK is not served
// here.
package com.smaato.sdk.core.appbgdetection;

public final class AppBackgroundDetector {
}
