package com.ixvonix.lib

import java.util.Calendar

/**
 * A local push sent at a fixed hour of the day once the user has not opened the app for
 * inactiveDays days; shouldPush holds the schedule's own switch and conditions, given the time of
 * the last local push. Its id is its type name.
 */
abstract class LocalPushSchedule : LocalPushType() {
    abstract val id: String

    abstract val hourOfDay: Int

    abstract fun inactiveDays(): Int

    abstract fun shouldPush(lastInactivePushTimeMillis: Long): Boolean

    override val typeName: String
        get() = id

    override fun isTimeToPush(lastLaunchTime: Long): Boolean =
        System.currentTimeMillis() - lastLaunchTime >= daysToMillis(inactiveDays()) &&
                shouldPush(lastLocalPushTime())

    /**
     * The first hourOfDay:00 that is past both the inactive days and the push interval, while
     * shouldPush allows a push; null otherwise.
     */
    override fun nextPushTimestamp(lastLaunchTime: Long): Long? {
        if (!shouldPush(lastLocalPushTime())) {
            return null
        }
        val earliest = maxOf(earliestPushTime(), lastLaunchTime + daysToMillis(inactiveDays()))
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = earliest
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis < earliest) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.timeInMillis
    }
}
