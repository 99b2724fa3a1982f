/*
 * Holds one ranking entry's JSON fields and computes the display text for its next refresh time
 * plus an icon resource chosen by key. The refresh time is worked out once from time, frequency,
 * week and day, anchored in GMT+8, and then shown in the device's zone. If any step fails, the
 * error is reported to Crashlytics and an empty string is returned.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@JsonObject
data class RankingItem(
    @JsonField(name = ["name"])
    var name: String? = null,

    @JsonField(name = ["key"])
    var key: String? = null,

    @JsonField(name = ["bannerImg"])
    var banner: String? = null,

    @JsonField(name = ["comment"])
    var comment: String? = null,

    @JsonField(name = ["frequency"])
    var frequency: Int? = null,

    @JsonField(name = ["logic"])
    var logic: Int? = null,

    @JsonField(name = ["time"])
    var time: String? = null,

    @JsonField(name = ["week"])
    var week: String? = null,

    @JsonField(name = ["day"])
    var day: String? = null
) {

    companion object {
        private const val FREQUENCY_DAY = 1
        private const val FREQUENCY_WEEK = 2
        private const val FREQUENCY_MONTH = 3
    }

    /**
     * Kotlin's lazy computes this once, on first read, so later changes to time, frequency, week
     * or day do not update it. It is declared in the class body, so it is not part of the
     * data-class equals or copy.
     */
    val updateTime: String by lazy { getNextUpdateTime() }

    /**
     * A null or unrecognised week falls back to Monday.
     */
    private val targetDayOfWeek: Int get() = when (week) {
        "Monday" -> Calendar.MONDAY
        "Tuesday" -> Calendar.TUESDAY
        "Wednesday" -> Calendar.WEDNESDAY
        "Thursday" -> Calendar.THURSDAY
        "Friday" -> Calendar.FRIDAY
        "Saturday" -> Calendar.SATURDAY
        "Sunday" -> Calendar.SUNDAY
        else -> Calendar.MONDAY
    }

    /**
     * Returns "" when frequency is not one of the three constants, or after any exception in
     * parsing or validation.
     */
    private fun getNextUpdateTime(): String {
        try {
            // "9:5" gives hour 9 and minute 5, and a missing part becomes 0. A non-numeric part
            // makes toInt throw, which the catch below handles.
            val hour = time?.split(":")?.getOrNull(0)?.toInt() ?: 0
            val minute = time?.split(":")?.getOrNull(1)?.toInt() ?: 0
            val currentDefaultCal = GregorianCalendar.getInstance()
            currentDefaultCal.set(Calendar.HOUR_OF_DAY, hour)
            currentDefaultCal.set(Calendar.MINUTE, minute)
            // Starts from the current instant with the fields set in GMT+8, so the target is
            // hour:minute in that zone, with seconds cleared.
            val apiCal = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
            apiCal.set(Calendar.HOUR_OF_DAY, hour)
            apiCal.set(Calendar.MINUTE, minute)
            apiCal.set(Calendar.SECOND, 0)
            apiCal.set(Calendar.MILLISECOND, 0)
            if (frequency == FREQUENCY_DAY) { // Day
                // The comparison uses currentDefaultCal, which holds the same hour and minute in
                // the default zone with the current seconds. If that is at or past the target, the
                // target moves one day ahead.
                if (currentDefaultCal.timeInMillis >= apiCal.timeInMillis) {
                    apiCal.timeInMillis += TimeUnit.DAYS.toMillis(1)
                }
                return getTimeString(apiCal)
            } else if (frequency == FREQUENCY_WEEK) { // Week
                // Moves the comparison calendar to the target weekday within its current week.
                currentDefaultCal.set(Calendar.DAY_OF_WEEK, targetDayOfWeek)
                // Steps the target ahead one day at a time until it is on the target weekday and
                // strictly later than currentDefaultCal. This takes at most a few weeks' worth of
                // days.
                while (apiCal.get(Calendar.DAY_OF_WEEK) != targetDayOfWeek || currentDefaultCal.timeInMillis >= apiCal.timeInMillis) {
                    apiCal.timeInMillis += TimeUnit.DAYS.toMillis(1)
                }
                return getTimeString(apiCal)
            } else if (frequency == FREQUENCY_MONTH) { // Month
                val targetDayOfMonth = day?.toInt() ?: 0
                // A null day becomes 0 and fails here. The resulting IllegalArgumentException is
                // caught below, so the method returns "".
                require(targetDayOfMonth in 1..31) { "Invalid ranking day: $day" }
                currentDefaultCal.set(Calendar.DAY_OF_MONTH, targetDayOfMonth)
                // For a day such as 31, the loop only stops in a month that has that day, so it
                // may step through more than one month.
                while (apiCal.get(Calendar.DAY_OF_MONTH) != targetDayOfMonth || currentDefaultCal.timeInMillis >= apiCal.timeInMillis) {
                    apiCal.timeInMillis += TimeUnit.DAYS.toMillis(1)
                }
                return getTimeString(apiCal)
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("Parse ranking update time exception: ${e.message}"))
        }
        return ""
    }

    /**
     * Changing the zone to the default before reading the fields makes the output show local
     * wall-clock time for the same instant.
     */
    private fun getTimeString(cal: Calendar): String {
        cal.timeZone = TimeZone.getDefault()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val h = cal.get(Calendar.HOUR_OF_DAY)
        val m = cal.get(Calendar.MINUTE)
        // Hour and minute are zero-padded, so 9 and 5 give "09:05". Year, month (which is
        // converted from 0-based) and day are not padded.
        val hour = if (h >= 10) "$h" else "0$h"
        val min = if (m >= 10) "$m" else "0$m"
        return "$year/$month/$day $hour:$min"
    }

    /**
     * Keys without an entry give 0, meaning no drawable.
     */
    val icon: Int
        get() {
            return when (key) {
                "AQGXhiYYNo" -> R.drawable.icon_ranking_title_hot
                "PWMZWl4cmE" -> R.drawable.icon_ranking_title_challenge
                "Xg2-UssdTU" -> R.drawable.icon_ranking_title_time
                "mr_ARu96LR" -> R.drawable.icon_ranking_title_new
                else -> 0
            }
        }
}
