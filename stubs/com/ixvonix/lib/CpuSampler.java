// Stand-in for BlockCanary's CpuSampler (not served): CPU samples by time, the window around a block
// they are read in, and the gap between samples that means the CPU was busy.
package com.ixvonix.lib;

import java.util.LinkedHashMap;

public class CpuSampler {
    public final LinkedHashMap<Long, String> entries = new LinkedHashMap<>();
    public long window;
    public long maxGap;

    public CpuSampler(long window, long maxGap) {
        this.window = window;
        this.maxGap = maxGap;
    }
}
