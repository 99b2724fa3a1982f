// Stands in for the Smaato SDK's logger (its internals are not served here): it formats each line and hands it
// to every writer whose level lets it through.
package com.ixvonix.lib;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;
import java.util.ArrayList;
import java.util.List;

public final class LoggerImpl implements Logger {
    public enum Environment {
        RELEASE
    }

    public final List<AbstractLogger> logWriters = new ArrayList<>();
    public final Environment environment;

    public LoggerImpl(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void debug(LogDomain domain, String message, Object... args) {
        write(LogLevel.DEBUG, domain, message, args);
    }

    @Override
    public void error(LogDomain domain, String message, Object... args) {
        write(LogLevel.ERROR, domain, message, args);
    }

    private void write(LogLevel level, LogDomain domain, String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        for (AbstractLogger writer : logWriters) {
            if (writer.isLoggable(level)) {
                writer.log(level, "SmaatoSDK: " + domain, text);
            }
        }
    }
}
