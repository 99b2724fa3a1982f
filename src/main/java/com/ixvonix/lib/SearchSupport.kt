package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * Whether the library offers search. The app's server answers searches and hot words, so it is on.
 */
class SearchSupport {
    @JvmField
    val supported = MutableLiveData(true)
}
