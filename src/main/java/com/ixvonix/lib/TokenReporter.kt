package com.ixvonix.lib

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * Reports an Adjust event by its token.
 */
object TokenReporter {
    @JvmStatic
    fun report(token: String) {
        Adjust.trackEvent(AdjustEvent(token))
    }

    @JvmStatic
    fun saveToken(token: String) = report(token)
}
