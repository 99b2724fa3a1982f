// Stand-in for BlockCanary's ProcessUtils, which CrashInfoCollector names ProcessNameCache (not
// served): the name of this process, looked up once among the running app processes.
package com.ixvonix.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Keeps a settable process name and finds this process's name among the running app processes, or
 * null when none matches.
 */
public final class ProcessNameCache {
    private static final Object lock = new Object();
    private static volatile String processName;

    private ProcessNameCache() {
    }

    public static String getProcessName() {
        return processName;
    }

    public static void setProcessName(String name) {
        processName = name;
    }

    public static Object getLock() {
        return lock;
    }

    public static String loadClassAndMethod(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
