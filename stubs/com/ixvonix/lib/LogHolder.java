// Stands in for a Smaato SDK class that holds its logger (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.log.Logger;

public class LogHolder {
    public final Logger logger;

    public LogHolder(Logger logger) {
        this.logger = logger;
    }
}
