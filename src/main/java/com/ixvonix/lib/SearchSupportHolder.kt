package com.ixvonix.lib

/**
 * The one SearchSupport of the app, made by the first library view model that asks whether search
 * is supported.
 */
object SearchSupportHolder {
    @JvmField
    var instance: SearchSupport? = null
}
