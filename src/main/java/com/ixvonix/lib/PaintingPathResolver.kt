/*
 * Resolves and caches the app-specific external storage directory that holds painting task
 * folders, and checks free space there. getRootPath tries the default external files directory
 * first. If that throws IllegalStateException, it tries the Pictures directory, sampling a
 * Crashlytics report for each failure. getTaskPath builds per-task folders on top of the cached
 * root.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

object PaintingPathResolver {
    /**
     * Cached root, ending with a slash; once it is non-null, it is returned without consulting the
     * context again.
     */
    @JvmField
    var rootPath: String? = null

    @JvmStatic
    fun getRootPath(context: Context): String {
        // A null result from getExternalFilesDir leaves the cache null, so the lookup is retried
        // on the next call.
        if (rootPath == null) {
            try {
                rootPath = context.getExternalFilesDir(null)?.absolutePath?.let { it + "/painting_task/" }
            } catch (e: IllegalStateException) {
                val throwable = Throwable("Get root path failed, " + e.message)
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                // Only a sampled percentage of non-fatal errors is reported
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
                try {
                    rootPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath?.let { it + "/painting_task/" }
                } catch (e: IllegalStateException) {
                    val fallbackThrowable = Throwable("Get root path failed, " + e.message)
                    val fallbackManager = FirebaseRemoteConfigManager.getInstance()
                    val fallbackRatio = fallbackManager.getLong("non_fatal_report_ratio", fallbackManager.defaultValues["non_fatal_report_ratio"] as Long)
                    // Same sampling rule as above, written the other way round: a non-positive
                    // ratio counts as 100.
                    if ((if (fallbackRatio > 0L) fallbackRatio else 100L).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(fallbackThrowable)
                    }
                }
            }
        }
        // An empty string means no root could be resolved.
        return rootPath ?: ""
    }

    @JvmStatic
    fun getTaskPath(context: Context, id: String): String {
        val rootPath = getRootPath(context)
        // For a root ".../painting_task/" and id "42" the result is ".../painting_task/42/"; an
        // unresolved root yields "" rather than a relative path.
        return if (TextUtils.isEmpty(rootPath)) "" else "$rootPath$id/"
    }

    @JvmStatic
    fun hasEnoughStorage(context: Context): Boolean {
        val externalFilesDir = context.getExternalFilesDir(null)?.absolutePath
        val availableSpace = if (externalFilesDir == null) 0L else {
            val stat = StatFs(externalFilesDir)
            // Available block count times block size, in MiB. For example, 2621440 blocks of 4096
            // bytes give 10240.
            stat.availableBlocksLong * stat.blockSizeLong / 1048576L
        }
        // Requires at least 10 MiB; when the external directory is unavailable, it counts as zero
        // space and the check fails.
        return availableSpace >= 10
    }
}
