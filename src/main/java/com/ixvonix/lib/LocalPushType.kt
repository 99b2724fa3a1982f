package com.ixvonix.lib

import com.norsalix.art.service.LocalPushJobService
import java.util.concurrent.TimeUnit

/**
 * A kind of local "come back" notification: its name (sent with the tapped notification and in
 * analytics), whether it is due now, and when it next wants to push. Times are epoch milliseconds;
 * lastLaunchTime is when the user last opened the app.
 */
abstract class LocalPushType {
    abstract val typeName: String

    abstract fun isTimeToPush(lastLaunchTime: Long): Boolean

    /**
     * The next moment this type wants to push, or null when it has nothing pending. Never earlier
     * than LOCAL_PUSH_INTERVAL after the last local push of any type.
     */
    abstract fun nextPushTimestamp(lastLaunchTime: Long): Long?

    protected fun lastLocalPushTime(): Long = HighlightPatternPrefs.getLong("prefAppLastLocalPushTimestamp")

    /** The earliest moment from now on at which the push interval allows another push. */
    protected fun earliestPushTime(): Long =
        maxOf(System.currentTimeMillis(), lastLocalPushTime() + LocalPushJobService.LOCAL_PUSH_INTERVAL)

    protected fun daysToMillis(days: Int): Long = TimeUnit.DAYS.toMillis(days.toLong())
}
