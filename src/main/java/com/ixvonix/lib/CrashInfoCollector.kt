/*
 * Builds a report for one interval that LooperMonitor passes to collectReport as wall-clock and
 * thread-clock bounds. Stack snapshots the registered LogRecorder took inside the interval are
 * gathered into a BlockInfo, together with app and device details, memory figures, timing and a
 * CPU-busy guess. That BlockInfo's info, time, cpu and stack builders then get "key = value"
 * lines. The finished BlockInfo is handed to every filter in ReportRegistry.reportFilters. The
 * LogRecorder and hunger-detector maps are only read while holding a lock on those maps.
 */
package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class CrashInfoCollector(val config: ReportEnvironment) : LooperMonitor.ReportListener {
    override fun collectReport(startTime: Long, endTime: Long, threadStart: Long, threadEnd: Long) {
        var traces: ArrayList<String>? = null
        if (ReportRegistry.logRecorder != null) {
            traces = ArrayList()
            synchronized(LogRecorder.stackMap) {
                for (time in LogRecorder.stackMap.keys) {
                    // Both bounds are exclusive. With start 1000 and end 1500, only snapshots
                    // keyed 1001 to 1499 are kept, each as its formatted time, a blank line and
                    // the stored stack.
                    if (time in (startTime + 1)..<endTime) {
                        traces.add("${BlockInfo.dateFormat.format(time)}\r\n\r\n${LogRecorder.stackMap[time]}")
                    }
                }
            }
        }

        val blockInfo = BlockInfo()
        ReportEnvironment.getInstance()
        val context = config.context
        blockInfo.apply {
            // Version fields are read from the package manager only while versionName is still
            // empty. A failed lookup is logged and leaves them unset.
            if (TextUtils.isEmpty(versionName)) {
                try {
                    val info = if (context != null && context.packageManager != null) {
                        context.packageManager.getPackageInfo(context.packageName, 0)
                    } else null
                    if (info != null) {
                        versionCode = info.versionCode
                        versionName = info.versionName
                    }
                } catch (e: Throwable) {
                    Log.e("BlockInfo", "newInstance: ", e)
                }
            }

            this.cpuCores = BlockInfo.getCpuCores()
            this.model = BlockInfo.getMODEL()
            this.apiLevel = BlockInfo.getApiLevel()
            this.qua = BlockInfo.getQUA()
            ReportEnvironment.getInstance()
            uid = "uid"

            // The process name is cached. The unlocked read serves later reports, and the second
            // check under the lock keeps two threads from loading it twice. Whatever the load
            // returns, null included, is stored.
            val processName = ProcessNameCache.getProcessName() ?: synchronized(ProcessNameCache.getLock()) {
                ProcessNameCache.getProcessName() ?: ReportEnvironment.getInstance().context?.let {
                    ProcessNameCache.loadClassAndMethod(it)
                }.also {
                    ProcessNameCache.setProcessName(it)
                }
            }
            process = processName
            ReportEnvironment.getInstance()
            network = "unknown"
            ReportEnvironment.getInstance()

            // Without a context or an ActivityManager, the MemoryInfo keeps its zero defaults, so
            // free memory reads 0. Both values are divided by 1024, turning bytes into KB.
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am?.getMemoryInfo(mi)
            MemoryCache.setTotalMemory(mi.totalMem / 1024)
            freeMemory = (mi.availMem / 1024).toString()
            // The /proc/meminfo fallback runs only below Android O, and only while the cached
            // total is still 0.
            if (MemoryCache.getTotalMemory() == 0L && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                MemoryCache.setTotalMemory(readTotalMemory())
            }
            totalMemory = MemoryCache.getTotalMemory().toString()

            time = endTime - startTime
            threadTime = threadEnd - threadStart
            timeStart = BlockInfo.dateFormat.format(startTime)
            timeEnd = BlockInfo.dateFormat.format(endTime)

            var isCpuBusy = false
            val fixHungerDetector = ReportRegistry.fixHungerDetector
            // The busy check runs only when the interval is longer than the detector window. It
            // scans entry keys strictly within one window either side of startTime. It flags busy
            // at the first pair of successive keys, in map iteration order, that are more than
            // maxGap apart. For example, with window 3000 and startTime 10000, keys 8000, 9000 and
            // 11000 and a maxGap of 1500 give 11000 - 9000 = 2000, so the interval is marked busy.
            if (null != fixHungerDetector && time > fixHungerDetector.window) {
                var prev: Long = 0
                val start: Long = startTime - fixHungerDetector.window
                val end: Long = startTime + fixHungerDetector.window
                synchronized(fixHungerDetector.entries) {
                    for (key in fixHungerDetector.entries.keys) {
                        if (key > start && key < end) {
                            if (prev != 0L && key - prev > fixHungerDetector.maxGap) {
                                isCpuBusy = true
                                break
                            }
                            prev = key
                        }
                    }
                }
            }

            cpuBusy = isCpuBusy

            // Unlike the busy check, cpu-rate lists every detector entry, one "time value" line
            // each, not only the entries near the interval.
            cpuRate = if (fixHungerDetector != null) {
                StringBuilder().apply {
                    synchronized(fixHungerDetector.entries) {
                        for ((key, messageQueue) in fixHungerDetector.entries) {
                            append(BlockInfo.dateFormat.format(key))
                            append(' ')
                            append(messageQueue).append("\r\n")
                        }
                    }
                }.toString()
            } else {
                ""
            }

            stack = traces

            val stackOuter = ReportRegistry.logRecorder
            val stackT = stackOuter?.stackTraceElements() ?: arrayOf()

            // Each builder gets one "name = value" line per field, ended with CRLF, in this fixed
            // order.
            infoBuilder.append("qua").append(" = ").append(qua).append("\r\n")
            infoBuilder.append("versionName").append(" = ").append(versionName).append("\r\n")
            infoBuilder.append("versionCode").append(" = ").append(versionCode).append("\r\n")
            infoBuilder.append("uid").append(" = ").append(uid).append("\r\n")
            infoBuilder.append("network").append(" = ").append(network).append("\r\n")
            infoBuilder.append("model").append(" = ").append(model).append("\r\n")
            infoBuilder.append("api-level").append(" = ").append(apiLevel).append("\r\n")
            infoBuilder.append("cpu-core").append(" = ").append(cpuCores).append("\r\n")
            infoBuilder.append("process").append(" = ").append(process).append("\r\n")
            infoBuilder.append("freeMemory").append(" = ").append(freeMemory).append("\r\n")
            infoBuilder.append("totalMemory").append(" = ").append(totalMemory).append("\r\n")

            timeBuilder.append("time").append(" = ").append(time).append("\r\n")
            timeBuilder.append("thread-time").append(" = ").append(threadTime).append("\r\n")
            timeBuilder.append("time-start").append(" = ").append(timeStart).append("\r\n")
            timeBuilder.append("time-end").append(" = ").append(timeEnd).append("\r\n")
            cpuBuilder.append("cpu-busy").append(" = ").append(cpuBusy).append("\r\n")
            cpuBuilder.append("cpu-rate").append(" = ").append(cpuRate).append("\r\n")

            // The stack section appears only when a LogRecorder was registered and at least one
            // snapshot fell inside the interval. All snapshots are joined into a single "stack = "
            // entry.
            stack?.let {
                if (it.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (s in it) {
                        sb.append(s).append("\r\n")
                    }
                    stackBuilder.append("stack").append(" = ").append(sb.toString()).append("\r\n")
                }
            }
        }


        // Filters receive config.context, which may be null. They run one after another on the
        // calling thread, in the order reportFilters iterates.
        val andReportFilters = ReportRegistry.reportFilters
        if (andReportFilters.isNotEmpty()) {
            for (filter in andReportFilters) {
                filter.onReport(config.context, blockInfo)
            }
        }
    }

    /**
     * Reads total memory from the first line of /proc/meminfo, which holds MemTotal in kB.
     * Splitting on whitespace puts the number at index 1, so "MemTotal:  3886000 kB" gives
     * 3886000. Returns -1 when reading throws an IOException.
     */
    private fun readTotalMemory(): Long {
        var totalMemorySize: Long = -1
        var localBufferedReader: BufferedReader? = null
        var localFileReader: FileReader? = null
        try {
            localFileReader = FileReader("/proc/meminfo")
            localBufferedReader = BufferedReader(localFileReader, 8192)
            val memoryLine = localBufferedReader.readLine()
            totalMemorySize = memoryLine.split("\\s+".toRegex()).toTypedArray()[1].toInt().toLong()
            localBufferedReader.close()
        } catch (e: IOException) {
            Log.e("PerformanceUtils", "getTotalMemory exception = ", e)
        } finally {
            try {
                // Closing the FileReader in finally releases the file even when reading fails
                // before the BufferedReader is closed.
                localFileReader?.close()
            } catch (e: IOException) {
                Log.e("PerformanceUtils", "close localFileReader exception = ", e)
            }
        }
        return totalMemorySize
    }

}
