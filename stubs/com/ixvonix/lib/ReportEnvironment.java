// Stand-in for BlockCanary's BlockCanaryContext, which CrashInfoCollector names ReportEnvironment
// (BlockCanary is not served): the one environment of block reports, with the app's context.
package com.ixvonix.lib;

import android.content.Context;

public class ReportEnvironment {
    private static final ReportEnvironment instance = new ReportEnvironment();

    public Context context;

    public static ReportEnvironment getInstance() {
        return instance;
    }
}
