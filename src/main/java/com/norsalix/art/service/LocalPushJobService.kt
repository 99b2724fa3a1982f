/*
 * Runs the local push check as a scheduled job and plans when that job runs next. When the job
 * starts, the work is handed to LocalPushRunnable on TaskExecutor. reschedule asks each push
 * schedule type for its next push time, based on the stored last app launch, and books the job to
 * run within an hour after the earliest one. The companion keeps state shared by the whole
 * process, such as the pending push data list, and failures during rescheduling are reported to
 * Crashlytics only for a remote-config share of cases.
 */
package com.norsalix.art.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AllUsersSchedule
import com.ixvonix.lib.FiveDaySchedule
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.InProgressPushType
import com.ixvonix.lib.InactivePush3DaysType
import com.ixvonix.lib.LocalPushData
import com.ixvonix.lib.LocalPushRunnable
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.TaskExecutor
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

@TargetApi(26)
class LocalPushJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        TaskExecutor.execute(LocalPushRunnable(this, params))

        // Returning true tells the job scheduler the work goes on after this method returns, since
        // it runs on TaskExecutor rather than here.
        return true
    }

    /**
     * Returning true asks the job scheduler to reschedule the job when it is stopped before
     * finishing.
     */
    override fun onStopJob(params: JobParameters?) = true



    companion object {

        var isScheduled = false

        /**
         * Both windows are one hour, 3,600,000 ms, held as Int to match the scheduleJob arguments.
         */
        private val intervalMillis = TimeUnit.HOURS.toMillis(1L).toInt()
        private val flexWindowMillis = TimeUnit.HOURS.toMillis(1L).toInt()
        private const val JOB_ID = 130

        /**
         * No local push is shown within this time of the last one, so the day's slots do not pile
         * up: at most one every half day.
         */
        val LOCAL_PUSH_INTERVAL = TimeUnit.HOURS.toMillis(12L)

        /**
         * Held in the companion, so one list is shared by every service instance and caller in the
         * process.
         */
        val localPushDataList = mutableListOf<LocalPushData>()

        // Delay until the earliest pending push of any type, or one day if none is pending.
        private fun computeNextCheckDelay(): Int {
            // Every schedule type is given the same stored last-launch time, and each returns null
            // when it has nothing pending.
            val launchTimes = HighlightPatternPrefs.getLong("prefAppLastLaunchTimestamp")
            val delays = arrayOf(
                AllUsersSchedule.nextPushTimestamp(launchTimes),
                InactivePush3DaysType.nextPushTimestamp(launchTimes),
                FiveDaySchedule.nextPushTimestamp(launchTimes),
                InProgressPushType.nextPushTimestamp(launchTimes)
            )
            // If every type returns null, the list is empty and the Long.MAX_VALUE sentinel
            // selects the one-day fallback below.
            var nextCheckDelay = delays.filterNotNull().minOrNull() ?: Long.MAX_VALUE
            if (nextCheckDelay == Long.MAX_VALUE) {
                nextCheckDelay = TimeUnit.DAYS.toMillis(1L)
            } else {
                // The timestamps are absolute, so the current time is subtracted: a push due three
                // hours from now gives 10,800,000 ms.
                nextCheckDelay -= System.currentTimeMillis()
            }
            return nextCheckDelay.toInt()
        }

        fun reschedule(context: Context) {
            // A new Job with no dispatcher runs on Dispatchers.Default, so the prefs reads and job
            // booking happen off the caller's thread, and the scope is not cancelled with any
            // screen.
            CoroutineScope(Job()).launch {
                try {
                    val nextCheckDelay = computeNextCheckDelay()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The latest run time is the earliest delay plus one hour, so a three-hour
                        // delay books a window from 3 to 4 hours from now.
                        PrefsExtensions.scheduleJob(
                            context,
                            LocalPushJobService::class.java,
                            JOB_ID,
                            nextCheckDelay,
                            nextCheckDelay + intervalMillis,
                            true,
                            true,
                            null
                        )
                    } else {
                        // The two calls differ only in the first boolean argument, which is true
                        // from API N and false below it.
                        PrefsExtensions.scheduleJob(
                            context,
                            LocalPushJobService::class.java,
                            JOB_ID,
                            nextCheckDelay,
                            nextCheckDelay + intervalMillis,
                            false,
                            true,
                            null
                        )
                    }
                } catch (e: Exception) {
                    // Only a sampled share of non-fatal errors is reported, as set by remote config.
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio =
                        manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    // A ratio of zero or less means report everything; a ratio of 25 reports when
                    // the draw from 0 to 99 is below 25.
                    val safeRatioValue = if (ratio <= 0) 100 else ratio.toInt()
                    val isCorrectRatio = safeRatioValue > Random.nextInt(0, 100)
                    if (isCorrectRatio) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    /**
     * The has check returns null for a missing key, where getString alone would throw
     * JSONException.
     */
    fun getStringOrNull(json: JSONObject, key: String): String? = if (json.has(key)) json.getString(key) else null

    fun getJsonObjectOrNull(json: JSONObject, key: String): JSONObject? = if (json.has(key)) json.getJSONObject(key) else null
}
