// Stand-in for BlockCanary's BlockInterceptor, which CrashInfoCollector calls a report filter (not
// served): it is handed each block report.
package com.ixvonix.lib;

import android.content.Context;

public interface ReportFilter {
    void onReport(Context context, BlockInfo blockInfo);
}
