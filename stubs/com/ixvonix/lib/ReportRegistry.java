// Stand-in for BlockCanary's BlockCanaryInternals, which CrashInfoCollector names ReportRegistry (not
// served): the stack recorder, the CPU sampler and the filters a block report goes to.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

public final class ReportRegistry {
    public static LogRecorder logRecorder;
    public static CpuSampler fixHungerDetector;
    public static final List<ReportFilter> reportFilters = new ArrayList<>();

    private ReportRegistry() {
    }
}
