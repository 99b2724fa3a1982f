/*
 * Registers a singleton factory for Logger in the DiRegistry passed to accept, and the factory
 * hands the captured debug flag and LogLevel to DiLogLayer's creation lambda.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LoggerRegistrar implements Consumer {

  public final boolean debug;
  public final LogLevel logLevel;

  public LoggerRegistrar(final boolean debug, final LogLevel logLevel) {
    this.debug = debug;
    this.logLevel = logLevel;
  }

  @Override
  public final void accept(Object obj) {
    // The lambda captures these locals, so it sees the values held when accept ran.
    boolean debugEnabled = debug;
    LogLevel level = logLevel;
    DiRegistry registry = (DiRegistry) obj;

    int i = DiLogLayer.a;
    registry.registerSingletonFactory(Logger.class,
        diConstructor -> DiLogLayer._lambda$createRegistry$0(debugEnabled, level, diConstructor));
  }
}
