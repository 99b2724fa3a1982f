// Stand-in for Smaato's LogLevel (com.smaato.sdk.core.log): the Smaato SDK is not served here.
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR
}
