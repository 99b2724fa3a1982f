package com.norsalix.art.model

/**
 * Keys of a theme intent map: Direct opens the theme that holds the wanted item, Process opens the
 * module that holds the theme.
 */
enum class GoToThemeIntentType {
    Direct,
    Process
}
