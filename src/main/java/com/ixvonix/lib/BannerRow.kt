package com.ixvonix.lib

/**
 * One row of the banner table of the banner database.
 */
data class BannerRow(
    val id: String,
    val title: String,
    val type: Long,
    val cover: String,
    val subtitle: String,
    val url: String,
    val sortOrder: Long,
    val action: String,
    val extra: String,
    val themeId: String?
)
