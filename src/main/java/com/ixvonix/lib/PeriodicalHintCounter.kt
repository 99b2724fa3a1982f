package com.ixvonix.lib

/**
 * How many hints the periodical hint gift has handed out, kept in "misc_prefs".
 */
object PeriodicalHintCounter {
    private const val KEY = "prefPeriodicalHintCount"

    @JvmStatic
    fun setCount(count: Int) {
        HighlightPatternPrefs.putInt(KEY, count)
    }
}
