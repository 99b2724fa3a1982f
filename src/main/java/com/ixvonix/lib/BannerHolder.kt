package com.ixvonix.lib

/**
 * The one banner list of the library screens. The first view model that needs it creates it and
 * registers it here; the others reuse it, so they all observe the same list.
 */
object BannerHolder {
    @JvmStatic
    var instance: LibraryBannerListResource? = null
}
