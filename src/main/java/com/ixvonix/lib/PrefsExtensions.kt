package com.ixvonix.lib

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import android.os.PersistableBundle
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.net.URLDecoder

/**
 * Helpers on preferences, permissions, query strings and the installed package.
 */
object PrefsExtensions {
    /**
     * The preferences that the code reads and edits from O on; the file is used as it is.
     */
    @JvmStatic
    fun wrap(preferences: SharedPreferences): SharedPreferences = preferences

    /**
     * The stored set of strings, or an empty set when none is stored.
     */
    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String> =
        preferences.getStringSet(key, null) ?: emptySet()

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The file a photo taken with the camera is written to, in the app's external pictures folder.
     */
    @JvmStatic
    fun getPhotoFile(context: Context): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg")

    /**
     * The parameters of a query string such as an install referrer, "utm_source=a&utm_medium=b",
     * decoded; a name without "=" gets an empty value.
     */
    @JvmStatic
    fun parseQuery(query: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            params[URLDecoder.decode(name, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return params
    }

    /**
     * The version code of the installed app.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * Schedules jobId for serviceClass with JobScheduler, in place of any job with that id. With
     * manualPeriodic it runs once, between minLatencyMillis (0 when the time has passed) and
     * deadlineMillis from now, and carries the extra "jsm_manual_periodic" that tells the job to
     * schedule its next run itself; otherwise it repeats every deadlineMillis. persisted keeps it
     * across reboots. Returns whether the scheduler took it.
     */
    @JvmStatic
    fun scheduleJob(
        context: Context,
        serviceClass: Class<out JobService>,
        jobId: Int,
        minLatencyMillis: Int,
        deadlineMillis: Int,
        manualPeriodic: Boolean,
        persisted: Boolean,
        extras: PersistableBundle?,
    ): Boolean {
        val jobExtras = if (extras != null) PersistableBundle(extras) else PersistableBundle()
        val builder = JobInfo.Builder(jobId, ComponentName(context, serviceClass))
            .setPersisted(persisted)
        if (manualPeriodic) {
            jobExtras.putBoolean("jsm_manual_periodic", true)
            val latency = maxOf(0, minLatencyMillis).toLong()
            builder.setMinimumLatency(latency)
                .setOverrideDeadline(maxOf(latency, deadlineMillis.toLong()))
        } else {
            builder.setPeriodic(maxOf(0, deadlineMillis).toLong())
        }
        builder.setExtras(jobExtras)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS
    }

    /**
     * The preferences file of the messaging service (com.google.firebase.messaging), where it keeps its flags.
     */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}
