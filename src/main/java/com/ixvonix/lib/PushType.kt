package com.ixvonix.lib

/**
 * A local push that is sent day after day within a window after the user's last launch: from
 * startDay days after it, for repeatDays days, but never from expiryDays days on. isDue holds the
 * type's own switch and conditions.
 */
abstract class PushType : LocalPushType() {
    abstract val repeatDays: Int

    open val expiryDays: Int = Int.MAX_VALUE

    abstract val startDay: Int

    protected abstract fun isDue(lastTime: Long): Boolean

    private fun windowEnd(lastLaunchTime: Long): Long =
        lastLaunchTime + daysToMillis(minOf(startDay.toLong() + repeatDays, expiryDays.toLong()).toInt())

    override fun isTimeToPush(lastLaunchTime: Long): Boolean {
        val now = System.currentTimeMillis()
        return isDue(lastLaunchTime) &&
                now >= lastLaunchTime + daysToMillis(startDay) &&
                now < windowEnd(lastLaunchTime)
    }

    /**
     * The first moment in the window that the push interval allows. Once the window is open,
     * isDue decides whether there is one at all; before, it is asked when the window opens.
     */
    override fun nextPushTimestamp(lastLaunchTime: Long): Long? {
        val start = lastLaunchTime + daysToMillis(startDay)
        val next = maxOf(earliestPushTime(), start)
        if (next >= windowEnd(lastLaunchTime)) {
            return null
        }
        return if (System.currentTimeMillis() >= start && !isDue(lastLaunchTime)) null else next
    }
}
