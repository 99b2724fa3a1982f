package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.fragment.FestivalDialogFragment

/**
 * Opens the festival dialog over the screen in front while the festival runs.
 */
object FestivalDialogHelper {

    private const val TAG = "festival"

    @JvmStatic
    fun show() {
        if (!FestivalManager.isFestivalRunning()) {
            return
        }
        val activity = ActivityContextProvider.getContext() as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        // One dialog at a time, and none once the screen has saved its state.
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) {
            return
        }
        FestivalDialogFragment().show(fragmentManager, TAG)
    }
}
