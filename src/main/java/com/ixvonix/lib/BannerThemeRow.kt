package com.ixvonix.lib

/**
 * One row of the banner_theme table of the banner database: the theme a banner opens.
 */
data class BannerThemeRow(
    val id: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val image: String?,
    val titleColor: Long,
    val background: String,
    val buttonText: String,
    val buttonColor: String,
    val buttonTextColor: String,
    val layout: Long
)
