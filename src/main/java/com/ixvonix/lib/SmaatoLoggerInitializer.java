/*
 * Creates the shared Smaato logger once, on the first setupLogger call, as a release-environment
 * LoggerImpl that writes through a LevelLogWriter at the given level.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;

public final class SmaatoLoggerInitializer {

  public static final LogLevel DEFAULT_LEVEL = LogLevel.WARNING;

  @Nullable
  public static volatile Logger logger;

  public static void setupLogger(@NonNull LogLevel level) {
    Objects.requireNonNull(level);
    // Double-checked locking on the volatile field: once the logger exists, later calls return
    // without locking, and the level they pass is ignored.
    if (logger == null) {
      synchronized (SmaatoLoggerInitializer.class) {
        if (logger == null) {
          LoggerImpl newLogger = new LoggerImpl(LoggerImpl.Environment.RELEASE);
          LevelLogWriter writer = new LevelLogWriter(level);
          Objects.requireNonNull(writer);
          newLogger.logWriters.add(writer);
          logger = newLogger;
        }
      }
    }
  }

}
