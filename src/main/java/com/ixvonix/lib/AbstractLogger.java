/*
 * Abstract base for loggers: each subclass decides which LogLevel values are loggable and how a
 * tagged message is written, and the level passed at construction is kept in a final field.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.util.Objects;

public abstract class AbstractLogger {
    public final LogLevel level;

    public abstract boolean isLoggable(@NonNull final LogLevel level);

    public abstract void log(@NonNull final LogLevel level, @NonNull final String tag, @NonNull final String message);

    public AbstractLogger(@NonNull final LogLevel level) {
        Objects.requireNonNull(level);
        this.level = level;
    }
}
