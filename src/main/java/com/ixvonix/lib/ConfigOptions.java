/*
 * Holds three mutable settings; the constructor lets a bitmask force any of them to false or 0
 * instead of the passed argument.
 */
package com.ixvonix.lib;

public final class ConfigOptions {

    public boolean enabled;
    public int retryCount;
    public boolean verbose;


    // Each set bit of defaultsMask replaces the matching argument with false or 0.
    public ConfigOptions(boolean enabled, int retryCount, boolean verbose, int defaultsMask) {
        // Example: (true, 3, true, 6) tests bits 2 and 4, giving enabled true, retryCount 0,
        // verbose false; bits above 4 have no effect.
        boolean enabledValue = (defaultsMask & 1) != 0 ? false : enabled;
        int retryCountValue = (defaultsMask & 2) != 0 ? 0 : retryCount;
        boolean verboseValue = (defaultsMask & 4) != 0 ? false : verbose;
        this.enabled = enabledValue;
        this.retryCount = retryCountValue;
        this.verbose = verboseValue;
    }
}
