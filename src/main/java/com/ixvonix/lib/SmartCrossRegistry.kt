package com.ixvonix.lib

/**
 * Where the app's SmartCross callback is registered; null until the application sets it.
 */
object SmartCrossRegistry {
    @JvmStatic
    var callback: SmartCrossCallback? = null
}
