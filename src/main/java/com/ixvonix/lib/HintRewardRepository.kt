package com.ixvonix.lib

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The hints the user has been rewarded with (misc_prefs/prefRewardHintCount) and whether hints are
 * unlimited (misc_prefs/prefGrantUnlimitedHints), shared by every HintRewardViewModel.
 */
object HintRewardRepository {

    private val hintRewardResource = HintRewardResource()

    private var loaded = false

    @JvmField
    val grantUnlimitedHints = MutableLiveData(HighlightPatternPrefs.getBoolean("prefGrantUnlimitedHints", false))

    @JvmStatic
    fun getHintRewardResource(): HintRewardResource = hintRewardResource

    /**
     * Reads the stored count into the resource the first time; later calls keep the count in
     * memory, which the view models write through.
     */
    @JvmStatic
    @Synchronized
    fun ensureLoaded() {
        if (loaded) return
        loaded = true
        set(hintRewardResource.countData, HighlightPatternPrefs.getInt("prefRewardHintCount", 0))
    }

    @JvmStatic
    fun setGrantUnlimitedHints(context: Context, enable: Boolean) {
        HighlightPatternPrefs.putBoolean(context, "prefGrantUnlimitedHints", enable)
        set(grantUnlimitedHints, enable)
    }

    private fun <T> set(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}

/**
 * The number of reward hints left.
 */
class HintRewardResource {
    @JvmField
    val countData = MutableLiveData<Int>()
}
