package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * Holds the one tracker of the time spent colouring, which the Library clock and
 * PlayingTimeViewModel read.
 */
object PlayingTimeRepository {

    /**
     * playingTime is the playing time in minutes.
     */
    class Tracker {
        @JvmField
        val playingTime = MutableLiveData(0)
    }

    private val tracker = Tracker()

    @JvmStatic
    fun getTracker(): Tracker = tracker
}
