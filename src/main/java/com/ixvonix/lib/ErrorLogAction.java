/*
 * Action that logs a received Throwable's message as an error under the CORE log domain, through
 * the logger of the given LogHolder.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.log.LogDomain;

public final class ErrorLogAction implements Action1 {

    public final LogHolder logger;

    public ErrorLogAction(LogHolder logger) {
        this.logger = logger;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument must be a Throwable; anything else fails this cast.
        Throwable th = (Throwable) obj;
        logger.logger.error(LogDomain.CORE, th.getMessage());
    }
}
