// Stand-in for BlockCanary's StackSampler, which CrashInfoCollector names LogRecorder (not served):
// the main thread's stacks recorded by time, and its stack now.
package com.ixvonix.lib;

import android.os.Looper;

import java.util.LinkedHashMap;

public class LogRecorder {
    public static final LinkedHashMap<Long, String> stackMap = new LinkedHashMap<>();

    public StackTraceElement[] stackTraceElements() {
        return Looper.getMainLooper().getThread().getStackTrace();
    }
}
