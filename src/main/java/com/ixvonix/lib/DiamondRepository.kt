package com.ixvonix.lib

/**
 * Holds the diamond balance in memory, loaded once from "prefDiamondCount" in misc_prefs (10
 * when nothing is stored). DiamondViewModel writes changes through, but only while diamonds are
 * enabled, which they are not in this build.
 */
object DiamondRepository {
    private const val PREF_DIAMOND_COUNT = "prefDiamondCount"
    private const val DEFAULT_DIAMOND_COUNT = 10

    private val resource: DiamondResource by lazy {
        DiamondResource(HighlightPatternPrefs.getInt(PREF_DIAMOND_COUNT, DEFAULT_DIAMOND_COUNT))
    }

    @JvmStatic
    fun getDiamondResource(): DiamondResource = resource
}
