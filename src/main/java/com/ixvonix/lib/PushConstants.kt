package com.ixvonix.lib

/**
 * Extras that a push puts on the intent that opens the app.
 */
object PushConstants {
    /** The target of the push: a task, list or category id, as the splash screen passes it on. */
    const val PUSH_EXTRA_KEY = "targetValue"
}
