// Stands in for the Smaato SDK's log writer (its internals are not served here): it writes to Android's log every
// line at its level or above.
package com.ixvonix.lib;

import android.util.Log;
import com.smaato.sdk.core.log.LogLevel;

public final class LevelLogWriter extends AbstractLogger {
    public LevelLogWriter(LogLevel level) {
        super(level);
    }

    @Override
    public boolean isLoggable(LogLevel level) {
        return level.ordinal() >= this.level.ordinal();
    }

    @Override
    public void log(LogLevel level, String tag, String message) {
        Log.println(level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.WARNING ? Log.WARN
                : level == LogLevel.INFO ? Log.INFO : Log.DEBUG, tag, message);
    }
}
