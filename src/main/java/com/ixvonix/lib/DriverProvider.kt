package com.ixvonix.lib

import com.squareup.sqldelight.db.SqlDriver

/**
 * The driver of the banner database. While none is set, BannerInfoRepository lists no banners.
 */
object DriverProvider {
    @JvmField
    var driver: SqlDriver? = null
}
