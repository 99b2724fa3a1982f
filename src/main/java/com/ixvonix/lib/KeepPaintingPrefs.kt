package com.ixvonix.lib

/**
 * The tasks for which the keep-painting card was shown, stored under "prefKeepPaintingShownSet",
 * and whether it is still to show in this run.
 */
object KeepPaintingPrefs {
    @JvmField
    var shownFlag: Boolean = true

    /**
     * A copy of the stored ids that the caller adds to and puts back.
     */
    @JvmStatic
    fun getShownSet(): MutableSet<String> = HighlightPatternPrefs.getStringSet("prefKeepPaintingShownSet")
}
