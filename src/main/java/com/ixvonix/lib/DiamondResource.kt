package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * The diamond balance shared by every DiamondViewModel.
 */
class DiamondResource(initialCount: Int) {
    @JvmField
    val countData: MutableLiveData<Int> = MutableLiveData(initialCount)
}
