package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * The edge-first uses left (misc_prefs/prefEdgeFirstCount, 3 until one is stored), shared by every
 * EdgeFirstViewModel; read on first use.
 */
object EdgeFirstRepository {
    @JvmField
    val resource: Lazy<EdgeFirstResource> = lazy { EdgeFirstResource() }
}

class EdgeFirstResource {
    @JvmField
    val countData = MutableLiveData(HighlightPatternPrefs.getInt("prefEdgeFirstCount", 3))
}
