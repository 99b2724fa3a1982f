// Stand-in for Smaato's LogDomain (com.smaato.sdk.core.log), the part of the SDK a log line comes from: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.log;

public enum LogDomain {
    CORE, AD, BROWSER
}
