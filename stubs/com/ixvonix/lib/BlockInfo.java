// Stand-in for BlockCanary's BlockInfo (not served): the facts of one block of the main thread (app,
// device, memory, times, CPU, stacks) and the text sections they are written into.
package com.ixvonix.lib;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BlockInfo {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public String qua;
    public String versionName;
    public int versionCode;
    public String uid;
    public String network;
    public String model;
    public String apiLevel;
    public int cpuCores;
    public String process;
    public String freeMemory;
    public String totalMemory;
    public long time;
    public long threadTime;
    public String timeStart;
    public String timeEnd;
    public boolean cpuBusy;
    public String cpuRate;
    public ArrayList<String> stack;

    public final StringBuilder infoBuilder = new StringBuilder();
    public final StringBuilder timeBuilder = new StringBuilder();
    public final StringBuilder cpuBuilder = new StringBuilder();
    public final StringBuilder stackBuilder = new StringBuilder();

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getMODEL() {
        return Build.MODEL;
    }

    public static String getApiLevel() {
        return Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE;
    }

    /** The app's qualifier; none is given here. */
    public static String getQUA() {
        return "unknown";
    }
}
