// Stand-in for BlockCanary's PerformanceUtils memory figure, which CrashInfoCollector names MemoryCache
// (not served): the device's total memory in kB, once known.
package com.ixvonix.lib;

public final class MemoryCache {
    private static long totalMemory;

    private MemoryCache() {
    }

    public static long getTotalMemory() {
        return totalMemory;
    }

    public static void setTotalMemory(long kilobytes) {
        totalMemory = kilobytes;
    }
}
