package com.ixvonix.lib

/**
 * The app's constants object. Its readers only touch it so that it is loaded; it holds nothing
 * they read.
 */
object AppConstants {
    /** The object itself, as Java readers name it. */
    @JvmField
    val instance: AppConstants = this
}
