package com.ixvonix.lib

import com.coloring.book.paint.by.number.christmas.BuildConfig

/**
 * The build this app is.
 */
object AppBuildInfo {
    /** The version code of the build. */
    @JvmField
    val code: Int = BuildConfig.VERSION_CODE
}
