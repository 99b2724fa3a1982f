package com.ixvonix.lib

/**
 * What one local push shows: its texts, the key of the item it promotes (sent back when it is
 * tapped) and the URL of its banner picture, if any.
 */
data class LocalPushData(
    val title: String?,
    val subTitle: String?,
    val itemKey: String?,
    val url: String?,
)
