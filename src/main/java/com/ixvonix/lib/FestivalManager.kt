package com.ixvonix.lib

import java.util.Calendar

/**
 * The Christmas token festival (FestivalDialogFragment, XmasTokenViewModel): it runs until the
 * start of 2021-01-06, local time, where FestivalDialogFragment's countdown ends.
 */
object FestivalManager {

    private val endTimeMillis: Long by lazy {
        Calendar.getInstance().apply {
            set(2021, Calendar.JANUARY, 6, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    @JvmStatic
    fun isFestivalRunning(): Boolean = System.currentTimeMillis() < endTimeMillis

    /**
     * Called where the finish screen hides its festival information. The panel is the finish
     * screen's own, so the festival has nothing of it to update.
     */
    @JvmStatic
    fun hideFestivalInfo() {
    }
}
