package com.ixvonix.lib;

import android.os.Bundle;

/**
 * Logs one analytics event by name with its parameters. EventTracker.Companion is the logger; the
 * one-parameter helpers of ParseUtils take it as an argument.
 */
public interface AnalyticsLogger {
    void logEvent(String name, Bundle bundle);
}
