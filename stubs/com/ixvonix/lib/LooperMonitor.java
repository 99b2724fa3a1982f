// Stand-in for BlockCanary's LooperMonitor (not served): its listener is told of each block of the
// main looper, by wall and thread times.
package com.ixvonix.lib;

public class LooperMonitor {
    public interface ReportListener {
        void collectReport(long startTime, long endTime, long threadStart, long threadEnd);
    }
}
