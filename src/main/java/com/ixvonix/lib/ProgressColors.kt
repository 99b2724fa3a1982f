package com.ixvonix.lib

import androidx.core.content.ContextCompat
import com.coloring.book.paint.by.number.christmas.R

/**
 * The colours the local push notifications are tinted with. They come from the app's resources,
 * so they are null until the application has set AppContextHolder.
 */
class ProgressColors private constructor() {

    /**
     * Accent of the notification's small icon.
     */
    val alertIconColor: Int?
        get() = AppContextHolder.getContext()?.let { ContextCompat.getColor(it, R.color.notification_icon_color) }

    companion object {
        private val instance = ProgressColors()

        @JvmStatic
        fun getInstance(): ProgressColors = instance
    }
}
