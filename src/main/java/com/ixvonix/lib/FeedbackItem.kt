package com.ixvonix.lib

import androidx.annotation.StringRes

/**
 * One reason the feedback screen offers: its text, and whether picking it opens a mail draft on
 * submit (the reasons that need details from the user).
 */
data class FeedbackItem(
    @StringRes @JvmField val labelRes: Int,
    @JvmField val needsEmail: Boolean,
) {
    /** The same text, under the other name the feedback list reads it by. */
    @StringRes @JvmField val titleResId: Int = labelRes
}
