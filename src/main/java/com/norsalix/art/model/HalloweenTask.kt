/*
 * Holds an enable flag and two year-month-day strings and turns those strings into Calendar
 * bounds; isTimeValid checks the strings' shape, which the conversion relies on.
 */
package com.norsalix.art.model

import android.text.TextUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias
import java.util.Calendar

@JsonObject
data class HalloweenTask(
        @field:JsonField
        var enable: Boolean = false,

        @field:FieldAlias("start_time")
        @field:JsonField(name = arrayOf("start_time"))
        var startTime: String = "",

        @field:FieldAlias("end_time")
        @field:JsonField(name = arrayOf("end_time"))
        var endTime: String = ""
) {
    val startTimeCalendar: Calendar
        get() = strToCalendar(startTime)
    // The end date is inclusive, so the range ends at the start of the following day
    val endTimeCalendar: Calendar
        get() = strToCalendar(endTime).also {
            it.add(Calendar.DATE, 1)
        }

    private fun strToCalendar(str: String): Calendar {
        val c = Calendar.getInstance()
        val arr = str.split("-")
        // Calendar months start at 0, so a month part of 10 becomes index 9; hours, minutes and
        // seconds are set to midnight.
        c.set(arr[0].toInt(), arr[1].toInt() - 1, arr[2].toInt(), 0, 0, 0)
        return c
    }

    val isTimeValid: Boolean
        get() {
            val startParts = startTime.split("-")
            // The default empty string splits into a single part and fails here.
            if (startParts.size != 3) return false
            // isDigitsOnly accepts an empty string, so an empty part, like the middle of 1--2, is
            // caught by the isEmpty test.
            if (startParts.any { it.isEmpty() || !TextUtils.isDigitsOnly(it) }) return false
            val endParts = endTime.split("-")
            if (endParts.size != 3) return false
            if (endParts.any { it.isEmpty() || !TextUtils.isDigitsOnly(it) }) return false
            return true
        }
}
