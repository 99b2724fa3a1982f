// Stand-in for Smaato's DiLogLayer (com.smaato.sdk.core.log), which builds the SDK's logger in its container:
// the Smaato SDK is not served here. The field a is the one the decompiled pieces read.
package com.smaato.sdk.core.log;

import com.ixvonix.lib.LevelLogWriter;
import com.ixvonix.lib.LoggerImpl;
import com.smaato.sdk.core.di.DiConstructor;

public final class DiLogLayer {
    public static int a;

    private DiLogLayer() {
    }

    public static Logger getLoggerFrom(DiConstructor diConstructor) {
        return diConstructor.get(Logger.class);
    }

    /** A logger that writes at level, or at every level when debug is set. */
    public static Logger _lambda$createRegistry$0(boolean debug, LogLevel level, DiConstructor diConstructor) {
        LoggerImpl logger = new LoggerImpl(LoggerImpl.Environment.RELEASE);
        logger.logWriters.add(new LevelLogWriter(debug ? LogLevel.DEBUG : level));
        return logger;
    }
}
