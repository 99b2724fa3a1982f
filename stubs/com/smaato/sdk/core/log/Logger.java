// Stand-in for Smaato's Logger (com.smaato.sdk.core.log): the Smaato SDK is not served here.
package com.smaato.sdk.core.log;

public interface Logger {
    void debug(LogDomain domain, String message, Object... args);

    void error(LogDomain domain, String message, Object... args);
}
