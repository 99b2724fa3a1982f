package com.ixvonix.lib

/**
 * The one GIF list resource of the app; made by the first view model that reads it.
 */
object GifManager {
    @JvmField
    var gifResource: GifResource? = null
}
